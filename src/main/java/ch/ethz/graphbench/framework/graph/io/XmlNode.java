/*
 * Holds one graph node as an XML binding element with five attributes: int index, type, x and y,
 * plus a double value. Each primitive field is paired with a has_ flag because primitives have no
 * empty state. Setters raise the flag, delete methods clear it, and getters throw NoValueException
 * while it is down. unmarshal parses attributes in any order into these pairs, marshal writes them
 * back, and validateThis requires index, x and y.
 */
package ch.ethz.graphbench.framework.graph.io;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.ConversionException;
import javax.xml.bind.Dispatcher;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.Element;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.Marshaller;
import javax.xml.bind.MissingAttributeException;
import javax.xml.bind.NoValueException;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

@SuppressWarnings("unchecked")
public class XmlNode
    extends MarshallableObject
    implements Element
{

    /**
     * Every flag starts false, so all five attributes are absent until they are set or parsed.
     */
    public XmlNode() {
    }

    private int _Index;
    private boolean has_Index;
    private int _Type;
    private boolean has_Type;
    private double _Value;
    private boolean has_Value;
    private int _X;
    private boolean has_X;
    private int _Y;
    private boolean has_Y;

    /**
     * Only the flag is cleared. _Index keeps its old number, but no reader uses it while has_Index
     * is false.
     */
    public void deleteIndex() {
        has_Index = false;
        invalidate();
    }

    public void deleteType() {
        has_Type = false;
        invalidate();
    }

    public void deleteValue() {
        has_Value = false;
        invalidate();
    }

    public void deleteX() {
        has_X = false;
        invalidate();
    }

    public void deleteY() {
        has_Y = false;
        invalidate();
    }

    /**
     * Each attribute counts as equal when it is absent on both sides, or present on both with the
     * same value.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof XmlNode))
            return false;
        XmlNode xmlnode = (XmlNode)obj;
        if (has_Index) {
            if (!xmlnode.has_Index)
                return false;
            if (_Index != xmlnode._Index)
                return false;
        } else
        if (xmlnode.has_Index)
            return false;
        if (has_Type) {
            if (!xmlnode.has_Type)
                return false;
            if (_Type != xmlnode._Type)
                return false;
        } else
        if (xmlnode.has_Type)
            return false;
        if (has_Value) {
            if (!xmlnode.has_Value)
                return false;
            if (_Value != xmlnode._Value)
                return false;
        } else
        if (xmlnode.has_Value)
            return false;
        if (has_X) {
            if (!xmlnode.has_X)
                return false;
            if (_X != xmlnode._X)
                return false;
        } else
        if (xmlnode.has_X)
            return false;
        if (has_Y) {
            if (!xmlnode.has_Y)
                return false;
            if (_Y != xmlnode._Y)
                return false;
        } else
        if (xmlnode.has_Y)
            return false;
        return true;
    }

    /**
     * Each getter turns an unset attribute into a NoValueException named after the XML attribute,
     * instead of returning the stale field.
     */
    public int getIndex() {
        if (has_Index)
            return _Index;
        else
            throw new NoValueException("index");
    }

    public int getType() {
        if (has_Type)
            return _Type;
        else
            throw new NoValueException("type");
    }

    public double getValue() {
        if (has_Value)
            return _Value;
        else
            throw new NoValueException("value");
    }

    public int getX() {
        if (has_X)
            return _X;
        else
            throw new NoValueException("x");
    }

    public int getY() {
        if (has_Y)
            return _Y;
        else
            throw new NoValueException("y");
    }

    public boolean hasIndex() {
        return has_Index;
    }

    public boolean hasType() {
        return has_Type;
    }

    public boolean hasValue() {
        return has_Value;
    }

    public boolean hasX() {
        return has_X;
    }

    public boolean hasY() {
        return has_Y;
    }

    /**
     * Unset attributes add 0 and the double is folded by XOR of its high and low 32 bits. For
     * example, index 2, x 3 and y 4 with no type or value give the steps 2, 62, 1922, 59585 and
     * finally 1847139.
     */
    public int hashCode() {
        int i = 0;
        i = 31 * i + (has_Index ? _Index : 0);
        i = 31 * i + (has_Type ? _Type : 0);
        i = 31 * i + (has_Value ? (int)(Double.doubleToLongBits(_Value) ^ Double.doubleToLongBits(_Value) >>> 32) : 0);
        i = 31 * i + (has_X ? _X : 0);
        i = 31 * i + (has_Y ? _Y : 0);
        return i;
    }

    /**
     * index, x and y are written through their getters, so an unset one throws NoValueException
     * after the element has been started. type and value are written only when present.
     */
    public void marshal(Marshaller marshaller)
        throws IOException
    {
        XMLWriter xmlwriter = marshaller.writer();
        xmlwriter.start("XmlNode");
        xmlwriter.attribute("index", Integer.toString(getIndex()));
        if (has_Type)
            xmlwriter.attribute("type", Integer.toString(getType()));
        if (has_Value)
            xmlwriter.attribute("value", Double.toString(getValue()));
        xmlwriter.attribute("x", Integer.toString(getX()));
        xmlwriter.attribute("y", Integer.toString(getY()));
        xmlwriter.end("XmlNode");
    }

    /**
     * Returns the same dispatcher that XmlGraph uses, which is built by XmlEdge.
     */
    public static Dispatcher newDispatcher() {
        return XmlEdge.newDispatcher();
    }

    public void setIndex(int i) {
        _Index = i;
        has_Index = true;
        invalidate();
    }

    public void setType(int i) {
        _Type = i;
        has_Type = true;
        invalidate();
    }

    public void setValue(double d) {
        _Value = d;
        has_Value = true;
        invalidate();
    }

    public void setX(int i) {
        _X = i;
        has_X = true;
        invalidate();
    }

    public void setY(int i) {
        _Y = i;
        has_Y = true;
        invalidate();
    }

    /**
     * Gives a debugging string such as <<XmlNode index=2 x=3 y=4>>, listing only the attributes
     * that are set.
     */
    public String toString() {
        StringBuffer stringbuffer = new StringBuffer("<<XmlNode");
        if (has_Index) {
            stringbuffer.append(" index=");
            stringbuffer.append(Integer.toString(_Index));
        }
        if (has_Type) {
            stringbuffer.append(" type=");
            stringbuffer.append(Integer.toString(_Type));
        }
        if (has_Value) {
            stringbuffer.append(" value=");
            stringbuffer.append(Double.toString(_Value));
        }
        if (has_X) {
            stringbuffer.append(" x=");
            stringbuffer.append(Integer.toString(_X));
        }
        if (has_Y) {
            stringbuffer.append(" y=");
            stringbuffer.append(Integer.toString(_Y));
        }
        stringbuffer.append(">>");
        return stringbuffer.toString();
    }

    /**
     * Asks the dispatcher for an XmlNode from the scanner and casts the result. The overloads
     * below supply the package dispatcher and open a scanner on a stream.
     */
    public static XmlNode unmarshal(XMLScanner xmlscanner, Dispatcher dispatcher)
        throws UnmarshalException
    {
        return (XmlNode)dispatcher.unmarshal(xmlscanner, XmlNode.class);
    }

    public static XmlNode unmarshal(XMLScanner xmlscanner)
        throws UnmarshalException
    {
        return unmarshal(xmlscanner, newDispatcher());
    }

    public static XmlNode unmarshal(InputStream inputstream)
        throws UnmarshalException
    {
        return unmarshal(XMLScanner.open(inputstream));
    }

    /**
     * Expects a fresh node, because an attribute whose flag is already up is reported as a
     * duplicate. Values are parsed with Integer.parseInt or Double.parseDouble, so index="7" gives
     * 7. index="7.5" fails and is wrapped in a ConversionException that carries the attribute
     * name.
     */
    public void unmarshal(Unmarshaller unmarshaller)
        throws UnmarshalException
    {
        XMLScanner xmlscanner = unmarshaller.scanner();
        unmarshaller.validator();
        xmlscanner.takeStart("XmlNode");
        // Attributes may come in any order. The loop ends at the first token that is not an
        // attribute, and any name other than the five known ones raises InvalidAttributeException.
        while (xmlscanner.atAttribute()) {
            String attributeName = xmlscanner.takeAttributeName();
            if (attributeName.equals("index")) {
                if (has_Index)
                    throw new DuplicateAttributeException(attributeName);
                try {
                    _Index = Integer.parseInt(xmlscanner.takeAttributeValue());
                }
                catch (Exception x) {
                    throw new ConversionException(attributeName, x);
                }
                // The flag goes up only after parsing succeeds, so a failed conversion leaves the
                // attribute marked absent.
                has_Index = true;
                continue;
            }
            if (attributeName.equals("type")) {
                if (has_Type)
                    throw new DuplicateAttributeException(attributeName);
                try {
                    _Type = Integer.parseInt(xmlscanner.takeAttributeValue());
                }
                catch (Exception x) {
                    throw new ConversionException(attributeName, x);
                }
                has_Type = true;
                continue;
            }
            if (attributeName.equals("value")) {
                if (has_Value)
                    throw new DuplicateAttributeException(attributeName);
                try {
                    _Value = Double.parseDouble(xmlscanner.takeAttributeValue());
                }
                catch (Exception x) {
                    throw new ConversionException(attributeName, x);
                }
                has_Value = true;
                continue;
            }
            if (attributeName.equals("x")) {
                if (has_X)
                    throw new DuplicateAttributeException(attributeName);
                try {
                    _X = Integer.parseInt(xmlscanner.takeAttributeValue());
                }
                catch (Exception x) {
                    throw new ConversionException(attributeName, x);
                }
                has_X = true;
                continue;
            }
            if (attributeName.equals("y")) {
                if (has_Y)
                    throw new DuplicateAttributeException(attributeName);
                try {
                    _Y = Integer.parseInt(xmlscanner.takeAttributeValue());
                }
                catch (Exception x) {
                    throw new ConversionException(attributeName, x);
                }
                has_Y = true;
                continue;
            }
            throw new InvalidAttributeException(attributeName);
        }

        // No child elements are read, so the node must close right after its attributes.
        xmlscanner.takeEnd("XmlNode");
    }

    /**
     * This is empty because a node holds no child objects for the validator to visit.
     */
    public void validate(Validator validator)
        throws StructureValidationException
    {
    }

    /**
     * index, x and y must all be present, while type and value may be missing. The first absent
     * one, checked in that order, names the MissingAttributeException.
     */
    public void validateThis()
        throws LocalValidationException
    {
        if (!has_Index)
            throw new MissingAttributeException("index");
        if (!has_X)
            throw new MissingAttributeException("x");
        if (!has_Y)
            throw new MissingAttributeException("y");
        else
            return;
    }

}
