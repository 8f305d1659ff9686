/*
 * Pairs a streaming quality with a free-text descriptor and gives the pair value equality. It is
 * built from values, left empty for the setters, or read from an XML element whose sq child names
 * the quality code and whose dsc child holds the descriptor.
 */
package uk.co.valrodor.muse.framework.protocol.streaming;

import java.util.Objects;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwUserAccountStreamingQualityDescriptor {
    private static final int PRIME_2 = 73;
    private static final int PRIME_1 = 7;

    private IwUserAccountStreamingQuality mQuality;
    private String mDescriptor;

    public IwUserAccountStreamingQualityDescriptor() {
        // nothing to do.
    }

    public IwUserAccountStreamingQualityDescriptor(IwUserAccountStreamingQuality aQuality, String aDescriptor) {
        mQuality = aQuality;
        mDescriptor = aDescriptor;
    }

    /**
     * The node is cast to Element, so a non-element node throws ClassCastException; an sq code not
     * in the enum leaves the quality null.
     */
    public IwUserAccountStreamingQualityDescriptor(Node aNode) {
        Element el = (Element)aNode;

        String quality = SiXmlUtils.getContent(el, "sq");
        mQuality = IwUserAccountStreamingQuality.get(quality);
        mDescriptor = SiXmlUtils.getContent(el, "dsc");
    }

    public IwUserAccountStreamingQuality getQuality() {
        return mQuality;
    }

    public String getDescriptor() {
        return mDescriptor;
    }

    public void setQuality(IwUserAccountStreamingQuality aQuality) {
        mQuality = aQuality;
    }

    public void setDescriptor(String aDescriptor) {
        mDescriptor = aDescriptor;
    }

    @Override
    public int hashCode() {
        // Both fields may be null and then hash as 0; with both null the result is 73 * (73 * 7) =
        // 37303.
        int hash = PRIME_1;

        hash = PRIME_2 * hash + Objects.hashCode(mQuality);
        hash = PRIME_2 * hash + Objects.hashCode(mDescriptor);
        
        return hash;
    }

    @Override
    public boolean equals(Object aObj) {
        if (this == aObj) {
            return true;
        }
        
        if (aObj == null) {
            return false;
        }
        
        if (getClass() != aObj.getClass()) {
            return false;
        }
        
        final IwUserAccountStreamingQualityDescriptor other = (IwUserAccountStreamingQualityDescriptor) aObj;
        
        if (!Objects.equals(this.mDescriptor, other.mDescriptor)) {
            return false;
        }
        
        // Enum constants are singletons, so identity comparison matches equals, and two null
        // qualities count as equal.
        return this.mQuality == other.mQuality;
    }
  
}
