/*
 * Binds the XmlCNFFormula root element, which has two attributes, continuosValues and type,
 * followed by a list of XmlVariable children and then a list of XmlClause children. Both child
 * lists are PredicatedLists whose predicates reject objects of the wrong class. marshal writes the
 * attributes and children in that order, and unmarshal(Unmarshaller) expects the same order. The
 * static unmarshal overloads build a Dispatcher that maps the four element names to their classes.
 * validateThis checks the attributes, and validate(Validator) passes each child on to the
 * validator.
 */
package ch.ethz.graphbench.problem.sat.io;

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

public class XmlCNFFormula
    extends MarshallableRootElement
    implements RootElement
{

    /**
     * Meaningful only while continuosValuesSet is true; a primitive cannot be null, so a separate
     * flag records whether the value is present.
     */
    private boolean continuosValues;
    private String type;
    private List xmlVariable;
    private List xmlClause;
    /**
     * Class objects are cached lazily through class$ and shared with the nested predicate classes;
     * a null field means the class has not been loaded yet.
     */
    static java.lang.Class xmlCNFFormulaClass;
    static java.lang.Class xmlClauseClass;
    static java.lang.Class xmlLiteralClass;
    static java.lang.Class xmlVariableClass;
    private boolean continuosValuesSet;

    /**
     * Builds empty invalidating lists and assigns the predicate fields. The empty methods and
     * unmarshal(Unmarshaller) reuse those fields, and nothing else assigns them.
     */
    public XmlCNFFormula(){
        super();
        xmlVariable = PredicatedLists.createInvalidating(this, new XmlVariablePredicate(), new ArrayList());
        xmlVariablePredicate = new XmlVariablePredicate();
        xmlClause = PredicatedLists.createInvalidating(this, new XmlClausePredicate(), new ArrayList());
        xmlClausePredicate = new XmlClausePredicate();
    }

    /**
     * Loads a class by name and turns a ClassNotFoundException into a NoClassDefFoundError, so
     * callers need not handle a checked exception.
     */
    static java.lang.Class class$(String s){
        try{
            return Class.forName(s);
        }
        catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Clears only the flag and leaves the old boolean in the field. After this, getContinuosValues
     * throws, and equals, hashCode and toString treat the value as absent.
     */
    public void deleteContinuosValues(){
        continuosValuesSet = false;
        invalidate();
    }

    /**
     * Leaves the list null. marshal and validate(Validator) call methods on the list, so they
     * throw NullPointerException until emptyXmlClause or unmarshal assigns a new list.
     */
    public void deleteXmlClause(){
        xmlClause = null;
        invalidate();
    }

    public void deleteXmlVariable(){
        xmlVariable = null;
        invalidate();
    }

    /**
     * Replaces the list with a fresh empty one that uses the shared predicate; unlike the delete
     * methods, this does not call invalidate.
     */
    public void emptyXmlClause(){
        xmlClause = PredicatedLists.createInvalidating(this, xmlClausePredicate, new ArrayList());
    }

    public void emptyXmlVariable(){
        xmlVariable = PredicatedLists.createInvalidating(this, xmlVariablePredicate, new ArrayList());
    }

    /**
     * Compares the presence flags before the values, so two objects with continuosValues unset are
     * equal whatever their stale booleans hold. type and both lists compare by equals, and null
     * equals only null.
     */
    public boolean equals(Object obj){
        if(this == obj)
            return true;
        if(!(obj instanceof XmlCNFFormula))
            return false;
        XmlCNFFormula other = (XmlCNFFormula)obj;
        if(continuosValuesSet)
        {
            if(!other.continuosValuesSet)
                return false;
            else
            if(continuosValues != other.continuosValues)
                return false;
        } else
        if(other.continuosValuesSet)
            return false;
        if(type != null)
        {
            if(other.type == null)
                return false;
            if(!type.equals(other.type))
                return false;
        } else
        if(other.type != null)
            return false;
        if(xmlVariable != null)
        {
            if(other.xmlVariable == null)
                return false;
            if(!xmlVariable.equals(other.xmlVariable))
                return false;
        } else
        if(other.xmlVariable != null)
            return false;
        if(xmlClause != null)
        {
            if(other.xmlClause == null)
                return false;
            if(!xmlClause.equals(other.xmlClause))
                return false;
        } else
        if(other.xmlClause != null)
            return false;
        return true;
    }

    /**
     * Throws NoValueException, rather than returning a default, when the attribute was never set
     * or has been deleted.
     */
    public boolean getContinuosValues(){
        if(continuosValuesSet)
            return continuosValues;
        else
            throw new NoValueException("continuosValues");
    }

    public String getType(){
        return type;
    }

    public List getXmlClause(){
        return xmlClause;
    }

    public List getXmlVariable(){
        return xmlVariable;
    }

    public boolean hasContinuosValues(){
        return continuosValuesSet;
    }

    public int hashCode(){
        int hc = 0;
        // Starting from 0, a set true gives 137, a set false gives 139 and an unset value gives 0.
        // Each later field multiplies by 127 before adding, so true becomes 137*127 = 17399 plus
        // the type hash.
        hc = 31 * hc + (continuosValuesSet ? (continuosValues ? 137 : 139) : 0);
        hc = 127 * hc + (type == null ? 0 : type.hashCode());
        hc = 127 * hc + (xmlVariable == null ? 0 : xmlVariable.hashCode());
        hc = 127 * hc + (xmlClause == null ? 0 : xmlClause.hashCode());
        return hc;
    }

    /**
     * Writes continuosValues and type as attributes, then every variable, then every clause
     * through the Marshaller. An unset flag makes getContinuosValues throw NoValueException, and a
     * null type or list throws NullPointerException.
     */
    public void marshal(Marshaller m) throws IOException{
        XMLWriter out = m.writer();
        out.start("XmlCNFFormula");
        out.attribute("continuosValues", printBoolean(getContinuosValues()));
        out.attribute("type", type.toString());
        // Each child is handed to the Marshaller, which writes it as its own element.
        if(xmlVariable.size() > 0)
        {
            Iterator iter = xmlVariable.iterator();
            do
            {
                if(!iter.hasNext())
                    break;
                MarshallableObject v = (MarshallableObject)iter.next();
                m.marshal(v);
            } while(true);
        }
        if(xmlClause.size() > 0)
        {
            Iterator iter = xmlClause.iterator();
            do
            {
                if(!iter.hasNext())
                    break;
                MarshallableObject v = (MarshallableObject)iter.next();
                m.marshal(v);
            } while(true);
        }
        out.end("XmlCNFFormula");
    }

    /**
     * Builds a new Dispatcher on each call, registers the four element names and freezes the name
     * map before returning it.
     */
    public static Dispatcher newDispatcher(){
        Dispatcher d = new Dispatcher();
        d.register("XmlCNFFormula", xmlCNFFormulaClass != null ? xmlCNFFormulaClass : (xmlCNFFormulaClass = class$("ch.ethz.graphbench.problem.sat.io.XmlCNFFormula")));
        d.register("XmlClause", xmlClauseClass != null ? xmlClauseClass : (xmlClauseClass = class$("ch.ethz.graphbench.problem.sat.io.XmlClause")));
        d.register("XmlLiteral", xmlLiteralClass != null ? xmlLiteralClass : (xmlLiteralClass = class$("ch.ethz.graphbench.problem.sat.io.XmlLiteral")));
        d.register("XmlVariable", xmlVariableClass != null ? xmlVariableClass : (xmlVariableClass = class$("ch.ethz.graphbench.problem.sat.io.XmlVariable")));
        d.freezeElementNameMap();
        return d;
    }

    private static String printBoolean(boolean b){
        return b ? "true" : "false";
    }

    /**
     * Accepts only the exact lowercase strings; "TRUE", "1" or "yes" raise ConversionException.
     */
    private static boolean readBoolean(String s)
        throws ConversionException{
        if(s.equals("true"))
            return true;
        if(s.equals("false"))
            return false;
        else
            throw new ConversionException(s);
    }

    public void setContinuosValues(boolean newContinuosValues){
        continuosValues = newContinuosValues;
        continuosValuesSet = true;
        invalidate();
    }

    public void setType(String newType){
        type = newType;
        if(newType == null)
            invalidate();
    }

    /**
     * Omits each part that is unset or null. Example: with the flag false and type "cnf", the
     * output starts "<<XmlCNFFormula continuosValues=false type=cnf".
     */
    public String toString(){
        StringBuffer s = new StringBuffer();
        s.append("<<XmlCNFFormula");
        if(continuosValuesSet)
        {
            s.append(" continuosValues=");
            s.append(printBoolean(continuosValues));
        }
        if(type != null)
        {
            s.append(" type=");
            s.append(type.toString());
        }
        if(xmlVariable != null)
        {
            s.append(" XmlVariable=");
            s.append(xmlVariable.toString());
        }
        if(xmlClause != null)
        {
            s.append(" XmlClause=");
            s.append(xmlClause.toString());
        }
        s.append(">>");
        return s.toString();
    }

	/**
	 * <code>unmarshal</code> static constructor.
	 */
	public static XmlCNFFormula unmarshal(XMLScanner s, Dispatcher d)
	    throws UnmarshalException
	{
		return (XmlCNFFormula) d.unmarshal(s, xmlCNFFormulaClass != null ?  xmlCNFFormulaClass : (xmlCNFFormulaClass = class$("ch.ethz.graphbench.problem.sat.io.XmlCNFFormula")));
	}

	/**
	 * <code>unmarshal</code> static constructor.
	 */
	public static XmlCNFFormula unmarshal(XMLScanner s)
	    throws UnmarshalException
	{
		// Each call creates a fresh Dispatcher through newDispatcher.
		return unmarshal(s, newDispatcher());
	}

	/**
	 * <code>unmarshal</code> static constructor.
	 */
	public static XmlCNFFormula unmarshal(InputStream in)
	    throws UnmarshalException
	{
		// SatImporter enters here: a scanner is opened on the stream and the root element is
		// unmarshalled from it.
		return unmarshal(XMLScanner.open(in));
	}

    /**
     * Reads the start tag, then the attributes in any order, then all leading XmlVariable
     * elements, then all XmlClause elements, then the end tag. A repeated attribute raises
     * DuplicateAttributeException, and an unknown one raises InvalidAttributeException.
     */
    public void unmarshal(Unmarshaller u)
        throws UnmarshalException{
        XMLScanner s = u.scanner();
        u.validator();
        s.takeStart("XmlCNFFormula");
        do
        {
            if(!s.atAttribute())
                break;
            String attName = s.takeAttributeName();
            if(attName.equals("continuosValues"))
            {
                // The presence flag doubles as the duplicate detector, as a non-null type does
                // below.
                if(continuosValuesSet)
                    throw new DuplicateAttributeException(attName);
                try
                {
                    continuosValues = readBoolean(s.takeAttributeValue());
                }
                catch(Exception e)
                {
                    // A bad value such as "yes" is rethrown as a ConversionException carrying the
                    // attribute name.
                    throw new ConversionException(attName, e);
                }
                continuosValuesSet = true;
            } else
            if(attName.equals("type"))
            {
                if(type != null)
                    throw new DuplicateAttributeException(attName);
                type = s.takeAttributeValue();
            } else
            {
                throw new InvalidAttributeException(attName);
            }
        } while(true);
        // Children gather in a temporary predicated list that still checks each element's class.
        // They are then wrapped in an invalidating list like the one the constructor builds.
        List tmpXmlVariable = PredicatedLists.create(this, xmlVariablePredicate, new ArrayList());
        do
        {
            // Stops at the first element not named XmlVariable; zero variables leave an empty
            // list.
            if(!s.atStart("XmlVariable"))
                break;
            XmlVariable v = (XmlVariable)u.unmarshal();
            tmpXmlVariable.add(v);
        } while(true);
        xmlVariable = PredicatedLists.createInvalidating(this, xmlVariablePredicate, tmpXmlVariable);
        List tmpXmlClause = PredicatedLists.create(this, xmlClausePredicate, new ArrayList());
        do
        {
            if(!s.atStart("XmlClause"))
                break;
            XmlClause v = (XmlClause)u.unmarshal();
            tmpXmlClause.add(v);
        } while(true);
        xmlClause = PredicatedLists.createInvalidating(this, xmlClausePredicate, tmpXmlClause);
        s.takeEnd("XmlCNFFormula");
    }

    /**
     * Passes every variable and then every clause to the validator; the formula's own attributes
     * are checked separately in validateThis.
     */
    public void validate(Validator v)
        throws StructureValidationException{
        Iterator iter = xmlVariable.iterator();
        do
        {
            if(!iter.hasNext())
                break;
            ValidatableObject i = (ValidatableObject)iter.next();
            v.validate(i);
        } while(true);
        iter = xmlClause.iterator();
        do
        {
            if(!iter.hasNext())
                break;
            ValidatableObject i = (ValidatableObject)iter.next();
            v.validate(i);
        } while(true);
    }

    /**
     * Requires continuosValues to be set and type to be non-null; when both are missing,
     * continuosValues is reported first.
     */
    public void validateThis()
        throws LocalValidationException{
        if(!continuosValuesSet)
            throw new MissingAttributeException("continuosValues");
        if(type == null)
            throw new MissingAttributeException("type");
        else
            return;
    }

    private PredicatedLists.Predicate xmlClausePredicate;
    private PredicatedLists.Predicate xmlVariablePredicate;

    /**
     * Used by the clause list. It rejects anything that is not an XmlClause with an
     * InvalidContentObjectException naming the expected class.
     */
    private static class XmlClausePredicate
        implements PredicatedLists.Predicate
    {

        public void check(Object o){
            if(!(o instanceof XmlClause))
                throw new InvalidContentObjectException(o, xmlClauseClass != null ? xmlClauseClass : (xmlClauseClass = XmlCNFFormula.class$("ch.ethz.graphbench.problem.sat.io.XmlClause")));
            else
                return;
        }

    }


    /**
     * Performs the same check for the variable list, requiring XmlVariable.
     */
    private static class XmlVariablePredicate
        implements PredicatedLists.Predicate
    {

        public void check(Object o){
            if(!(o instanceof XmlVariable))
                throw new InvalidContentObjectException(o, xmlVariableClass != null ? xmlVariableClass : (xmlVariableClass = XmlCNFFormula.class$("ch.ethz.graphbench.problem.sat.io.XmlVariable")));
            else
                return;
        }

    }

}
