/*
 * Binds one XmlTriple element with integer attributes dimX, dimY and dimZ and an optional boolean
 * added. Each attribute keeps a presence flag beside its value. Setters raise the flag and call
 * invalidate, getters throw NoValueException when it is clear, and equals, hashCode, toString and
 * marshal all check it. Unmarshalling parses the attributes from the scanner in any order and
 * rejects duplicates, unknown names and values that cannot be parsed. Local validation requires
 * the three coordinates but not added, and the element has no children to validate.
 */
package ch.ethz.graphbench.problem.threedimmatching.io;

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

public class XmlTriple  extends MarshallableObject implements Element {
	
	/**
	 * True when the triple belongs to the exported solution; meaningful only when has_Added is
	 * set.
	 */
	private boolean _Added;
	
	private int _DimX;
	
	private int _DimY;
	
	private int _DimZ;
	
	/**
	 * A separate lazily filled cache from XmlMatching.xmlTripleClass, set by the static unmarshal.
	 */
	static Class xmlTripleClass;
	
	private boolean has_Added;
	
	private boolean has_DimX;
	
	private boolean has_DimY;
	
	private boolean has_DimZ;
	
	/**
	 * Same wrapping as XmlMatching.classForName, so the cache can be filled inside an expression.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * Delete methods clear only the presence flag. The old value stays in the field, but
	 * hashCode ignores it.
	 */
	public void deleteAdded() {
		has_Added = false;
		invalidate();
	}
	
	public void deleteDimX() {
		has_DimX = false;
		invalidate();
	}
	
	public void deleteDimY() {
		has_DimY = false;
		invalidate();
	}
	
	public void deleteDimZ() {
		has_DimZ = false;
		invalidate();
	}
	
	/**
	 * Checks dimX, dimY, dimZ and then added, each flag before its value; a triple with added
	 * unset differs from one with added false.
	 */
	public boolean equals(Object ob) {
		if (this == ob) return true;
		if (!(ob instanceof XmlTriple)) return false;
		XmlTriple tob = (XmlTriple) ob;
		if (has_DimX) {
			if (!tob.has_DimX) return false;
			if (_DimX != tob._DimX) return false;
		}
		else {
			if (tob.has_DimX) return false;
		}
		if (has_DimY) {
			if (!tob.has_DimY) return false;
			if (_DimY != tob._DimY) return false;
		}
		else {
			if (tob.has_DimY) return false;
		}
		if (has_DimZ) {
			if (!tob.has_DimZ) return false;
			if (_DimZ != tob._DimZ) return false;
		}
		else {
			if (tob.has_DimZ) return false;
		}
		if (has_Added) {
			if (!tob.has_Added) return false;
			if (_Added != tob._Added) return false;
		}
		else {
			if (tob.has_Added) return false;
		}
		return true;
	}
	
	/**
	 * The importer calls this for every triple, so an absent added attribute surfaces here as
	 * NoValueException.
	 */
	public boolean getAdded() {
		if (has_Added) return _Added;
		else throw new NoValueException("added");
	}
	
	public int getDimX() {
		if (has_DimX) return _DimX;
		else throw new NoValueException("dimX");
	}
	
	public int getDimY() {
		if (has_DimY) return _DimY;
		else throw new NoValueException("dimY");
	}
	
	public int getDimZ() {
		if (has_DimZ) return _DimZ;
		else throw new NoValueException("dimZ");
	}
	
	public boolean hasAdded() {
		return has_Added;
	}
	
	public boolean hasDimX() {
		return has_DimX;
	}
	
	public boolean hasDimY() {
		return has_DimY;
	}
	
	public boolean hasDimZ() {
		return has_DimZ;
	}
	
	/**
	 * Unset fields add 0, and added maps to 137 or 139; e.g. (1, 2, 3) with added true gives 1,
	 * then 33, then 1026, then 31806 + 137 = 31943.
	 */
	public int hashCode() {
		int h = 0;
		h = 31*h + (has_DimX ? _DimX : 0);
		h = 31*h + (has_DimY ? _DimY : 0);
		h = 31*h + (has_DimZ ? _DimZ : 0);
		h = 31*h + (has_Added ? (_Added?137:139) : 0);
		return h;
	}
	
	/**
	 * The coordinates are mandatory here because getDimX, getDimY and getDimZ throw when unset,
	 * while added is written only when present.
	 */
	public void marshal(Marshaller m) throws IOException {
		XMLWriter w = m.writer();
		w.start("XmlTriple");
		w.attribute("dimX", Integer.toString(getDimX()));
		w.attribute("dimY", Integer.toString(getDimY()));
		w.attribute("dimZ", Integer.toString(getDimZ()));
		if (has_Added) {
			w.attribute("added", printBoolean(getAdded()));
		}
		w.end("XmlTriple");
	}
	
	/**
	 * Delegates so that both classes unmarshal with the one name-to-class mapping.
	 */
	public static Dispatcher newDispatcher() {
		return XmlMatching.newDispatcher();
	}
	
	private static String printBoolean(boolean f) {
		return (f?"true":"false");
	}
	
	/**
	 * Accepts only the exact lowercase strings; e.g. "True" or "1" throws ConversionException,
	 * which unmarshal wraps again with the attribute name.
	 */
	private static boolean readBoolean(String s) throws ConversionException {
		if (s.equals("true")) return true;
		if (s.equals("false")) return false;
		throw new ConversionException(s);
	}
	
	public void setAdded(boolean _Added) {
		this._Added = _Added;
		has_Added = true;
		invalidate();
	}
	
	public void setDimX(int _DimX) {
		this._DimX = _DimX;
		has_DimX = true;
		invalidate();
	}
	
	public void setDimY(int _DimY) {
		this._DimY = _DimY;
		has_DimY = true;
		invalidate();
	}
	
	public void setDimZ(int _DimZ) {
		this._DimZ = _DimZ;
		has_DimZ = true;
		invalidate();
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer("<<XmlTriple");
		if (has_DimX) {
			sb.append(" dimX=");
			sb.append(Integer.toString(_DimX));
		}
		if (has_DimY) {
			sb.append(" dimY=");
			sb.append(Integer.toString(_DimY));
		}
		if (has_DimZ) {
			sb.append(" dimZ=");
			sb.append(Integer.toString(_DimZ));
		}
		if (has_Added) {
			sb.append(" added=");
			sb.append(printBoolean(_Added));
		}
		sb.append(">>");
		return sb.toString();
	}
	
	public static XmlTriple unmarshal(XMLScanner xs, Dispatcher d) throws UnmarshalException {
		return (XmlTriple) d.unmarshal(xs,(xmlTripleClass != null) ? xmlTripleClass : (xmlTripleClass = classForName("ch.ethz.graphbench.problem.threedimmatching.io.XmlTriple")));
	}
	
	public static XmlTriple unmarshal(XMLScanner xs) throws UnmarshalException {
		return unmarshal(xs, newDispatcher());
	}
	
	public static XmlTriple unmarshal(InputStream in) throws UnmarshalException {
		return unmarshal(XMLScanner.open(in));
	}
	
	/**
	 * Attributes may come in any order and each name may appear once, which relies on the has_
	 * flags starting false; the end tag must follow the attributes directly.
	 */
	public void unmarshal(Unmarshaller u) throws UnmarshalException {
		XMLScanner xs = u.scanner();
		u.validator();
		xs.takeStart("XmlTriple");
		while (xs.atAttribute()) {
			String an = xs.takeAttributeName();
			if (an.equals("dimX")) {
				if (has_DimX) throw new DuplicateAttributeException(an);
				try {
					// Any parse failure, such as "abc" or a value outside the int range, becomes a
					// ConversionException naming dimX.
					_DimX = Integer.parseInt(xs.takeAttributeValue());
				}
				catch (Exception x) {
					throw new ConversionException(an, x);
				}
				has_DimX = true;
			}
			else if (an.equals("dimY")) {
				if (has_DimY) throw new DuplicateAttributeException(an);
				try {
					_DimY = Integer.parseInt(xs.takeAttributeValue());
				}
				catch (Exception x) {
					throw new ConversionException(an, x);
				}
				has_DimY = true;
			}
			else if (an.equals("dimZ")) {
				if (has_DimZ) throw new DuplicateAttributeException(an);
				try {
					_DimZ = Integer.parseInt(xs.takeAttributeValue());
				}
				catch (Exception x) {
					throw new ConversionException(an, x);
				}
				has_DimZ = true;
			}
			else if (an.equals("added")) {
				if (has_Added) throw new DuplicateAttributeException(an);
				try {
					_Added = readBoolean(xs.takeAttributeValue());
				}
				catch (Exception x) {
					throw new ConversionException(an, x);
				}
				has_Added = true;
			}
			else {
				throw new InvalidAttributeException(an);
			}
		}
		xs.takeEnd("XmlTriple");
	}
	
	/**
	 * With no child elements, structural validation has nothing to visit.
	 */
	public void validate(Validator v) throws StructureValidationException {
	}
	
	/**
	 * added is not required, so a triple without it validates and marshals, yet getAdded on it
	 * still throws.
	 */
	public void validateThis() throws LocalValidationException {
		if (!has_DimX) throw new MissingAttributeException("dimX");
		if (!has_DimY) throw new MissingAttributeException("dimY");
		if (!has_DimZ) throw new MissingAttributeException("dimZ");
	}
	
}
