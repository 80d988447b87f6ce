/*
 * Forwards each accessor to the public delegate AdData, so delegate must be set before any getter
 * is called.
 */
package unnamed;

import java.util.List;

public class AdWrapper {
    public AdData delegate;

    public int getType(){return delegate.getType();}

    public String getId(){
        return delegate.getId();
    }

    public List<String> getTags(){
        return delegate.getTags();
    }

    public AdExtra getExtra(){
        return delegate.getExtra();
    }

    public String getDesc(){
        return delegate.getDesc();
    }
}
