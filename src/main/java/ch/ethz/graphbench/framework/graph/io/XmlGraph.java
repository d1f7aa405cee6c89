/*
 * Holds one graph as an XML binding root element: a required string type, an optional double
 * value, and ordered lists of XmlNode and XmlEdge children. unmarshal reads the XmlGraph start tag
 * and its attributes in any order. It then reads every XmlNode element followed by every XmlEdge
 * element, and marshal writes them back in that same order. validateThis checks this element's own
 * required attribute, while validate hands each child to the validator. The has_Value flag sits
 * beside _Value because a double has no empty state, and getValue, equals, hashCode, toString and
 * marshal all consult it.
 */
package ch.ethz.graphbench.framework.graph.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.ConversionException;
import javax.xml.bind.Dispatcher;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.MarshallableRootElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.MissingAttributeException;
import javax.xml.bind.NoValueException;
import javax.xml.bind.PredicatedLists;
import javax.xml.bind.RootElement;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidatableObject;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

@SuppressWarnings("unchecked")
public class XmlGraph
    extends MarshallableRootElement
    implements RootElement
{

    /**
     * Both child lists start empty and are built with a type predicate, so a fresh graph can be
     * marshalled with no nodes or edges once its type is set.
     */
    public XmlGraph() {
        _XmlNode = PredicatedLists.createInvalidating(this, new XmlNodePredicate(), new ArrayList());
        pred_XmlNode = new XmlNodePredicate();
        
        _XmlEdge = PredicatedLists.createInvalidating(this, new XmlEdgePredicate(), new ArrayList());
        pred_XmlEdge = new XmlEdgePredicate();
    }

    private String _Type;
    private List _XmlNode;
    private List _XmlEdge;
    private boolean has_Value;
    private double _Value;
    /**
     * These are kept as fields so that emptyXmlNode, emptyXmlEdge and unmarshal reuse one
     * predicate instance when they rebuild a list.
     */
    private PredicatedLists.Predicate pred_XmlNode;
    private PredicatedLists.Predicate pred_XmlEdge;

    /**
     * Throws InvalidContentObjectException, naming the expected class, for any list element that
     * is not an XmlNode; XmlEdgePredicate does the same for XmlEdge.
     */
    private static class XmlNodePredicate
        implements PredicatedLists.Predicate
    {

        public void check(Object obj) {
            if (!(obj instanceof XmlNode))
                throw new InvalidContentObjectException(obj, XmlNode.class);
            else
                return;
        }

    }

    private static class XmlEdgePredicate
        implements PredicatedLists.Predicate
    {

        public void check(Object obj) {
            if (!(obj instanceof XmlEdge))
                throw new InvalidContentObjectException(obj, XmlEdge.class);
            else
                return;
        }

    }



    /**
     * Only the flag is cleared. The old _Value stays, but it is hidden because each reader checks
     * has_Value first.
     */
    public void deleteValue() {
        has_Value = false;
        invalidate();
    }

    public void deleteXmlEdge() {
        _XmlEdge = null;
        invalidate();
    }

    public void deleteXmlNode() {
        _XmlNode = null;
        invalidate();
    }

    /**
     * Replaces the list with a new empty predicated list, which also restores a list that
     * deleteXmlEdge has set to null.
     */
    public void emptyXmlEdge() {
        _XmlEdge = PredicatedLists.createInvalidating(this, pred_XmlEdge, new ArrayList());
    }

    public void emptyXmlNode() {
        _XmlNode = PredicatedLists.createInvalidating(this, pred_XmlNode, new ArrayList());
    }

    /**
     * Two graphs are equal when both have a value with equal doubles or both lack one. Their types
     * must match, with null equal only to null. Both child lists must also be equal element by
     * element, in order, through List.equals.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof XmlGraph))
            return false;
        XmlGraph xmlgraph = (XmlGraph)obj;
        if (has_Value) {
            if (!xmlgraph.has_Value)
                return false;
            if (_Value != xmlgraph._Value)
                return false;
        } else
        if (xmlgraph.has_Value)
            return false;
        if (_Type != null) {
            if (xmlgraph._Type == null)
                return false;
            if (!_Type.equals(xmlgraph._Type))
                return false;
        } else
        if (xmlgraph._Type != null)
            return false;
        if (_XmlNode != null) {
            if (xmlgraph._XmlNode == null)
                return false;
            if (!_XmlNode.equals(xmlgraph._XmlNode))
                return false;
        } else
        if (xmlgraph._XmlNode != null)
            return false;
        if (_XmlEdge != null) {
            if (xmlgraph._XmlEdge == null)
                return false;
            if (!_XmlEdge.equals(xmlgraph._XmlEdge))
                return false;
        } else
        if (xmlgraph._XmlEdge != null)
            return false;
        return true;
    }

    public String getType() {
        return _Type;
    }

    public double getValue() {
        if (has_Value)
            return _Value;
        else
            throw new NoValueException("value");
    }

    public List getXmlEdge() {
        return _XmlEdge;
    }

    public List getXmlNode() {
        return _XmlNode;
    }

    public boolean hasValue() {
        return has_Value;
    }

    public int hashCode() {
        int i = 0;
        if (has_Value) {
            // Maps both 0.0 and -0.0 to bits 0, so they hash alike just as equals treats them as
            // equal through !=. Any other value folds its 64 bits into an int by XOR of the high
            // and low halves.
            long bits = _Value == 0.0 ? 0L : Double.doubleToLongBits(_Value);
            i = 31 * i + (int)(bits ^ bits >>> 32);
        }
        // An absent field adds 0. For example, with no value and type "g", i becomes 127*0+103 =
        // 103 before the lists are mixed in.
        i = 127 * i + (_Type == null ? 0 : _Type.hashCode());
        i = 127 * i + (_XmlNode == null ? 0 : _XmlNode.hashCode());
        i = 127 * i + (_XmlEdge == null ? 0 : _XmlEdge.hashCode());
        return i;
    }

    /**
     * Writes value only when it is set, then type, then every node and then every edge as nested
     * elements, matching the order unmarshal expects. The type must be non-null at this point.
     */
    public void marshal(Marshaller marshaller)
        throws IOException
    {
        XMLWriter xmlwriter = marshaller.writer();
        xmlwriter.start("XmlGraph");
        if (has_Value)
            xmlwriter.attribute("value", Double.toString(getValue()));
        xmlwriter.attribute("type", _Type.toString());
        if (_XmlNode.size() > 0) {
            for (Iterator iterator = _XmlNode.iterator(); iterator.hasNext(); marshaller.marshal((MarshallableObject)iterator.next()));
        }
        if (_XmlEdge.size() > 0) {
            for (Iterator iterator = _XmlEdge.iterator(); iterator.hasNext(); marshaller.marshal((MarshallableObject)iterator.next()));
        }
        xmlwriter.end("XmlGraph");
    }

    // The package shares the dispatcher built by XmlEdge.
    public static Dispatcher newDispatcher() {
        return XmlEdge.newDispatcher();
    }

    public void setType(String s) {
        _Type = s;
        if (s == null)
            invalidate();
    }

    public void setValue(double d) {
        _Value = d;
        has_Value = true;
        invalidate();
    }

    /**
     * Builds a debugging string such as <<XmlGraph value=1.5 type=g XmlNode=[...] XmlEdge=[...]>>,
     * leaving out any part that is unset or null.
     */
    public String toString() {
        StringBuffer stringbuffer = new StringBuffer("<<XmlGraph");
        if (has_Value) {
            stringbuffer.append(" value=");
            stringbuffer.append(Double.toString(_Value));
        }
        if (_Type != null) {
            stringbuffer.append(" type=");
            stringbuffer.append(_Type.toString());
        }
        if (_XmlNode != null) {
            stringbuffer.append(" XmlNode=");
            stringbuffer.append(_XmlNode.toString());
        }
        if (_XmlEdge != null) {
            stringbuffer.append(" XmlEdge=");
            stringbuffer.append(_XmlEdge.toString());
        }
        stringbuffer.append(">>");
        return stringbuffer.toString();
    }

    /**
     * Hands the scanner to the dispatcher, asking for an XmlGraph, and casts the result. The two
     * overloads below supply the package dispatcher and open a scanner on a stream.
     */
    public static XmlGraph unmarshal(XMLScanner xmlscanner, Dispatcher dispatcher)
        throws UnmarshalException
    {
        return (XmlGraph)dispatcher.unmarshal(xmlscanner, XmlGraph.class);
    }

    public static XmlGraph unmarshal(XMLScanner xmlscanner)
        throws UnmarshalException
    {
        return unmarshal(xmlscanner, newDispatcher());
    }

    public static XmlGraph unmarshal(InputStream inputstream)
        throws UnmarshalException
    {
        return unmarshal(XMLScanner.open(inputstream));
    }

    /**
     * Expects a fresh object, because a value or type already present turns the first matching
     * attribute into a DuplicateAttributeException. For value="1.5" type="g" it sets _Value to
     * 1.5, has_Value to true and _Type to "g". value="abc" raises a ConversionException that wraps
     * the parse error, and any other attribute name raises InvalidAttributeException.
     */
    public void unmarshal(Unmarshaller unmarshaller)
        throws UnmarshalException
    {
        XMLScanner xmlscanner = unmarshaller.scanner();
        unmarshaller.validator();
        xmlscanner.takeStart("XmlGraph");
        while (xmlscanner.atAttribute()) {
            String attributeName = xmlscanner.takeAttributeName();
            if (attributeName.equals("value")) {
                if (has_Value)
                    throw new DuplicateAttributeException(attributeName);
                try {
                    _Value = Double.parseDouble(xmlscanner.takeAttributeValue());
                }
                catch (Exception exception) {
                    throw new ConversionException(attributeName, exception);
                }
                has_Value = true;
                continue;
            }
            if (attributeName.equals("type")) {
                if (_Type != null)
                    throw new DuplicateAttributeException(attributeName);
                _Type = xmlscanner.takeAttributeValue();
                continue;
            }
            throw new InvalidAttributeException(attributeName);
        }

        // Children must appear as all XmlNode elements followed by all XmlEdge elements. Each loop
        // stops at the first start tag with another name, so a node placed after an edge is left
        // for takeEnd, which then meets it instead of the end tag. The lists are filled through
        // PredicatedLists.create and only then rewrapped with createInvalidating.
        List nodes = PredicatedLists.create(this, pred_XmlNode, new ArrayList());
        for (; xmlscanner.atStart("XmlNode"); nodes.add((XmlNode)unmarshaller.unmarshal()));
        _XmlNode = PredicatedLists.createInvalidating(this, pred_XmlNode, nodes);
        List edges = PredicatedLists.create(this, pred_XmlEdge, new ArrayList());
        for (; xmlscanner.atStart("XmlEdge"); edges.add((XmlEdge)unmarshaller.unmarshal()));
        _XmlEdge = PredicatedLists.createInvalidating(this, pred_XmlEdge, edges);
        xmlscanner.takeEnd("XmlGraph");
    }

    /**
     * Only the children are passed to the validator; this element's own check is in validateThis.
     */
    public void validate(Validator validator)
        throws StructureValidationException
    {
        for (Iterator iterator = _XmlNode.iterator(); iterator.hasNext(); validator.validate((ValidatableObject)iterator.next()));
        for (Iterator iterator = _XmlEdge.iterator(); iterator.hasNext(); validator.validate((ValidatableObject)iterator.next()));
    }

    /**
     * type is the only attribute this element requires; value may be absent.
     */
    public void validateThis()
        throws LocalValidationException
    {
        if (_Type == null)
            throw new MissingAttributeException("type");
        else
            return;
    }

}
