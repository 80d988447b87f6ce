/*
 * A JCE-serialized record with eight tagged fields. readFrom treats tags 0 and 1 as required and
 * all the others as optional. writeTo always writes status, count and timestamp, and writes every
 * other field only when it is non-null. A static map with one String-to-String entry is passed as
 * the template when reading the map at tag 7.
 */
package unnamed;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Field tags 0 to 7 must match between readFrom and writeTo.
 */
public final class PayloadStruct extends JceStruct {

	public byte[] payload;
	public String author;
	public String source;
	public int count;
	public long timestamp;
	public String title;
	public Map<String, String> extras;
	public byte status;
	
	public static byte[] ZERO_BYTE_ARRAY = new byte[1];
	public static Map<String, String> EMPTY_MAP = new HashMap<String, String>();
	
	static {
		
		ZERO_BYTE_ARRAY[0] = 0;

		EMPTY_MAP.put("", "");
	}
	
	public PayloadStruct() {
		// payload and extras start as null, so a fresh struct writes neither tag 2 nor tag 7. The
		// strings start as "", so they are written unless set to null.
		this.payload = null;
		this.author = "";
		this.source = "";
		this.count = 0;
		this.timestamp = 0L;
		this.title = "";
		this.extras = null;
		this.status = 0;
	}
	
	@Override
	public final void readFrom(JceInputStream jceinputstream) {
		
		 // The current field value is passed as the default for each read. The true flag on tags 0
		 // and 1 marks them as required.
		 this.status = jceinputstream.read(this.status, 0, true);
		 this.count = jceinputstream.read(this.count, 1, true);
		 this.payload = jceinputstream.readBytes(2, false);
		 this.title = jceinputstream.readString(3, false);
		 this.timestamp = jceinputstream.read(this.timestamp, 4, false);
		 this.author = jceinputstream.readString(5, false);
		 this.source = jceinputstream.readString(6, false);
		 // EMPTY_MAP is only a template for the read; the map read from the stream becomes extras.
		 this.extras = (Map<String, String>) jceinputstream.read(EMPTY_MAP, 7, false);
	}

	@Override
	public final void writeTo(JceOutputStream jceoutputstream) {
		
		jceoutputstream.write(this.status, 0);
		jceoutputstream.write(this.count, 1);
		if (this.payload != null) {
			jceoutputstream.write(this.payload, 2);
		}

		if (this.title != null) {
			jceoutputstream.write(this.title, 3);
		}
		// timestamp is always written, even though readFrom treats it as optional.
		jceoutputstream.write(this.timestamp, 4);
		if (this.author != null) {
			jceoutputstream.write(this.author, 5);
		}
		if (this.source != null) {
			jceoutputstream.write(this.source, 6);
		}
		if (this.extras != null) {
			jceoutputstream.write(this.extras, 7);
		}
	}
}
