/*
 * Holds one edge of the XML graph format: an index, a type, a value, and the from and to vertex
 * indices. Each attribute is stored with its own presence flag, and equals, hashCode and toString
 * ignore any attribute whose flag is unset. unmarshal fills the fields from an XmlEdge element's
 * attributes, and marshal writes them back out. validateThis requires index, from and to, while
 * type and value are optional. newDispatcher maps the three element names XmlEdge, XmlGraph and
 * XmlNode to their classes so that parsing can create the right objects.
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

public class XmlEdge extends MarshallableObject implements Element {
    /**
     * These cached Class objects are filled on first use by newDispatcher or unmarshal.
     */
    static Class classXmlGraph;
    static Class classXmlNode;
    static Class classXmlEdge;
    /**
     * Turns the checked ClassNotFoundException into an Error, so callers need not declare it.
     */
    static Class loadClass(String name) {
	try { return Class.forName(name); }
	catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    /**
     * Deleting clears only the flag; the old value stays in the field but no longer counts in
     * hashCode.
     */
    public void deleteFrom() {
	has_From = false;
	invalidate();
    }
    public void deleteIndex() {
	has_Index = false;
	invalidate();
    }
    public void deleteTo() {
	has_To = false;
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
    public boolean equals(Object obj) {
	if (this == obj)  return true;
	if (!(obj instanceof XmlEdge)) return false;
	XmlEdge other = (XmlEdge) obj;

	// Each field is compared only when it is set. An edge whose type was deleted still equals an
	// edge that never had a type, even if the deleted value is still stored.
	if (has_Index) {
	    if (!other.has_Index) return false;
	    if (_Index != other._Index) return false;
	} else if (other.has_Index) return false;

	if (has_Type) {
	    if (!other.has_Type) return false;
	    if (_Type != other._Type) return false;
	} else if (other.has_Type) return false;

	if (has_Value) {
	    if (!other.has_Value) return false;
	    if (_Value != other._Value) return false;
	} else if (other.has_Value) return false;

	if (has_From) {
	    if (!other.has_From) return false;
	    if (_From != other._From) return false;
	} else if (other.has_From) return false;

	if (has_To) {
	    if (!other.has_To) return false;
	    if (_To != other._To) return false;
	} else if (other.has_To) return false;

	return true;
    }
    /**
     * The getters throw NoValueException when the field is unset, so callers that might see a
     * partial edge should check hasFrom and the other has methods first.
     */
    public int getFrom() {
	if (has_From) return _From;
	throw new NoValueException("from");
    }
    public int getIndex() {
	if (has_Index) return _Index;
	throw new NoValueException("index");
    }
    public int getTo() {
	if (has_To) return _To;
	throw new NoValueException("to");
    }
    public int getType() {
	if (has_Type) return _Type;
	throw new NoValueException("type");
    }
    public double getValue() {
	if (has_Value) return _Value;
	throw new NoValueException("value");
    }
    public boolean hasFrom() {
	return has_From;
    }
    public boolean hasIndex() {
	return has_Index;
    }
    public boolean hasTo() {
	return has_To;
    }
    public boolean hasType() {
	return has_Type;
    }
    public boolean hasValue() {
	return has_Value;
    }
    /**
     * Uses only fields whose flags are set; an unset field counts as zero. The double's 64-bit pattern is folded to 32 bits
     * by XORing its two halves.
     */
    public int hashCode() {
	// This stays consistent with equals because both skip unset fields.
	int h = 0;
	h = 31*h + (has_Index ? _Index : 0);
	h = 31*h + (has_Type ? _Type : 0);
	h = 31*h + (has_Value ? (int)(Double.doubleToLongBits(_Value) ^
	    (Double.doubleToLongBits(_Value)>>>32)) : 0);
	h = 31*h + (has_From ? _From : 0);
	h = 31*h + (has_To ? _To : 0);
	return h;
    }
    /**
     * Attributes are written in the order index, type, value, from, to. Index, from and to go
     * through the throwing getters, so marshalling an edge without them fails with
     * NoValueException. Type and value are written only when set.
     */
    public void marshal(Marshaller m) throws IOException {
	XMLWriter w = m.writer();
	w.start("XmlEdge");
	w.attribute("index",Integer.toString(getIndex()));
	if (has_Type)
	w.attribute("type",Integer.toString(getType()));
	if (has_Value)
	w.attribute("value",Double.toString(getValue()));
	w.attribute("from",Integer.toString(getFrom()));
	w.attribute("to",Integer.toString(getTo()));
	w.end("XmlEdge");
    }
    public static Dispatcher newDispatcher() {
	Dispatcher d = new Dispatcher();
	// All three element names are registered here, so one dispatcher can build graphs, nodes and
	// edges while a document is parsed.
	d.register("XmlEdge",
	    classXmlEdge!=null ? classXmlEdge : (classXmlEdge=loadClass("ch.ethz.graphbench.framework.graph.io.XmlEdge")));
	d.register("XmlGraph",
	    classXmlGraph!=null ? classXmlGraph : (classXmlGraph=loadClass("ch.ethz.graphbench.framework.graph.io.XmlGraph")));
	d.register("XmlNode",
	    classXmlNode!=null ? classXmlNode : (classXmlNode=loadClass("ch.ethz.graphbench.framework.graph.io.XmlNode")));
	d.freezeElementNameMap();
	return d;
    }
    public void setFrom(int _From) {
	this._From = _From;
	has_From = true;
	invalidate();
    }
    public void setIndex(int _Index) {
	this._Index = _Index;
	has_Index = true;
	invalidate();
    }
    public void setTo(int _To) {
	this._To = _To;
	has_To = true;
	invalidate();
    }
    public void setType(int _Type) {
	this._Type = _Type;
	has_Type = true;
	invalidate();
    }
    public void setValue(double _Value) {
	this._Value = _Value;
	has_Value = true;
	invalidate();
    }
    public String toString() {
	StringBuffer sb = new StringBuffer("<<XmlEdge");
	if (has_Index) { sb.append(" index="); sb.append(Integer.toString(_Index)); }
	if (has_Type) { sb.append(" type="); sb.append(Integer.toString(_Type)); }
	if (has_Value) { sb.append(" value="); sb.append(Double.toString(_Value)); }
	if (has_From) { sb.append(" from="); sb.append(Integer.toString(_From)); }
	if (has_To) { sb.append(" to="); sb.append(Integer.toString(_To)); }
	sb.append(">>");
	return sb.toString();
    }
    public static XmlEdge unmarshal(XMLScanner xs, Dispatcher d) throws UnmarshalException {
	// The class is looked up and cached in the same way as in newDispatcher.
	return (XmlEdge) d.unmarshal(xs,
	    classXmlEdge!=null ? classXmlEdge : (classXmlEdge=loadClass("ch.ethz.graphbench.framework.graph.io.XmlEdge")));
    }
    public static XmlEdge unmarshal(XMLScanner xs) throws UnmarshalException {
	return unmarshal(xs,newDispatcher());
    }
    /**
     * Wraps the stream in a scanner and parses it with a fresh dispatcher, so each call builds a
     * new element map.
     */
    public static XmlEdge unmarshal(InputStream in) throws UnmarshalException {
	return unmarshal(XMLScanner.open(in));
    }
    public void unmarshal(Unmarshaller u) throws UnmarshalException {
	XMLScanner xs = u.scanner();
	u.validator();
	xs.takeStart("XmlEdge");
	// Attributes may come in any order. A name seen twice throws DuplicateAttributeException, an
	// unknown name throws InvalidAttributeException, and text that does not parse, such as
	// index="x", is wrapped in ConversionException.
	while (xs.atAttribute()) {
	    String an = xs.takeAttributeName();
	    if (an.equals("index")) {
		// The duplicate check reads the flag, so parsing into an object that already has index set
		// rejects even the first index attribute.
		if (has_Index) throw new DuplicateAttributeException(an);
		try { _Index = (int) Integer.parseInt(
		    xs.takeAttributeValue());
		} catch (Exception x) {
		    throw new ConversionException(an,x);
		}
		has_Index = true;
	    } else if (an.equals("type")) {
		if (has_Type) throw new DuplicateAttributeException(an);
		try { _Type = (int) Integer.parseInt(
		    xs.takeAttributeValue());
		} catch (Exception x) {
		    throw new ConversionException(an,x);
		}
		has_Type = true;
	    } else if (an.equals("value")) {
		if (has_Value) throw new DuplicateAttributeException(an);
		try { _Value = (double) Double.parseDouble(
		    xs.takeAttributeValue());
		} catch (Exception x) {
		    throw new ConversionException(an,x);
		}
		has_Value = true;
	    } else if (an.equals("from")) {
		if (has_From) throw new DuplicateAttributeException(an);
		try { _From = (int) Integer.parseInt(
		    xs.takeAttributeValue());
		} catch (Exception x) {
		    throw new ConversionException(an,x);
		}
		has_From = true;
	    } else if (an.equals("to")) {
		if (has_To) throw new DuplicateAttributeException(an);
		try { _To = (int) Integer.parseInt(
		    xs.takeAttributeValue());
		} catch (Exception x) {
		    throw new ConversionException(an,x);
		}
		has_To = true;
	    } else
		throw new InvalidAttributeException(an);
	}
	// Nothing inside the element is read before this, so the end tag must follow the attributes.
	xs.takeEnd("XmlEdge");
    }
    /**
     * An edge has no child elements, so there is no structure to check here.
     */
    public void validate(Validator v) throws StructureValidationException {
    }
    /**
     * These are the same three fields that marshal writes without checking their flags.
     */
    public void validateThis() throws LocalValidationException {
	if (!has_Index) throw new MissingAttributeException("index");
	if (!has_From) throw new MissingAttributeException("from");
	if (!has_To) throw new MissingAttributeException("to");
    }
    /**
     * Each value is meaningful only while its has_ flag is true, because delete clears the flag
     * but keeps the old value.
     */
    private int _From;
    private boolean has_From;
    private int _Index;
    private boolean has_Index;
    private int _To;
    private boolean has_To;
    private int _Type;
    private boolean has_Type;
    private double _Value;
    private boolean has_Value;
}
