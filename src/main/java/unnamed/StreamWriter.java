package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 往流里面写入数据。
 *
 */
public interface StreamWriter {

    /**
     * 执行往流里面写入数据
     *
     * @param os output stream
     * @throws IOException error
     */
    void writeTo(OutputStream os) throws IOException;
}
