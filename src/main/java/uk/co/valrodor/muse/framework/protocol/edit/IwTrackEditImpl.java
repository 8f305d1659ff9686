/*
 * Holds a single metadata edit, the field to change and its new value. It reads or writes that
 * edit as a tredit element whose ty child carries the field's integer code and whose val child
 * carries the value. The type is required, while the value may be left null.
 */
package uk.co.valrodor.muse.framework.protocol.edit;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;

public class IwTrackEditImpl implements IwTrackEdit
{
    private IwEditTrackType mType;
    private String          mValue;

    public IwTrackEditImpl(IwEditTrackType type)
    {
        setCheckType(type);
    }

    public IwTrackEditImpl(IwEditTrackType type, String value)
    {
        this(type);
        setCheckValue(value);
    }

    public IwTrackEditImpl(Node node)
    {
        Element el = (Element)node;
        // The ty code is mapped back through IwEditTrackType.get, so a code with no matching
        // constant produces null and an IllegalArgumentException.
        setCheckType(IwEditTrackType.get(SiXmlUtils.getIntContent(el, "ty")));
        setCheckValue(SiXmlUtils.getContent(el, "val"));
    }

    // --------------- IwTrackEdit ---------------

    public void setValue(String value)
    {
        setCheckValue(value);
    }

    @Override
    public IwEditTrackType getType()
    {
        return mType;
    }

    @Override
    public String getValue()
    {
        return mValue;
    }

    private void setCheckType(IwEditTrackType type)
    {
        if(type == null)
        {
            throw new IllegalArgumentException("edit type cannot be null");
        }
        mType = type;
    }

    /**
     * No check is made here, so a null value is accepted and stored as is.
     */
    private void setCheckValue(String value)
    {
        mValue = value;
    }

    public String toXMLString() throws IOException
    {
        final StringWriter writer = new StringWriter(128);
        toXML(writer);
        return writer.toString();
    }

    public void toXML(final Writer buffer) throws IOException
    {

        buffer.write("<tredit>");
        SiXmlUtils.write(buffer, "<ty>", "</ty>", mType.getCode());
        SiXmlUtils.write(buffer, "<val>", "</val>", mValue);
        buffer.write("</tredit>");

    }

    @Override
    public String toString()
    {
        try
        {
           return toXMLString();
        }
        catch(IOException ex)
        {
            // Falls back to Object's default text if writing the XML fails.
            return super.toString();
        }

    }

}
