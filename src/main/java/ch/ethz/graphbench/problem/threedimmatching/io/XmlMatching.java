/*
 * Binds the root XmlMatching element, which holds an integer setSize attribute and an ordered list
 * of XmlTriple children. The static unmarshal methods open a scanner, build a dispatcher that maps
 * element names to XmlMatching and XmlTriple, and pass the work to the library's Dispatcher. The
 * instance unmarshal then reads the attribute and the children from the scanner, and marshal
 * writes the same shape back. Each value has a presence flag, so an unset value and a zero stay
 * apart in getters, equals and toString. The child list accepts only XmlTriple objects, which
 * XmlTriplePredicate enforces.
 */
package ch.ethz.graphbench.problem.threedimmatching.io;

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

// Marshals and unmarshals triples.
public class XmlMatching extends MarshallableRootElement implements RootElement {
	
	/**
	 * Read through getSetSize only while has_SetSize is true; hashCode uses it either way.
	 */
	private int _SetSize;
	
	/**
	 * Child triples in document order; the predicate rejects anything that is not an XmlTriple,
	 * and deleteXmlTriple sets the field to null.
	 */
	private List _XmlTriple = PredicatedLists.createInvalidating(this, new XmlTriplePredicate(), new ArrayList());
	
	/**
	 * Lazily filled class caches, set on first use by newDispatcher, unmarshal or the predicate.
	 */
	static Class xmlMatchingClass;
	static Class xmlTripleClass;
	
	private boolean has_SetSize;
	
	/**
	 * Shared by emptyXmlTriple and unmarshal, so lists rebuilt later use this one predicate
	 * instance.
	 */
	private PredicatedLists.Predicate pred_XmlTriple = new XmlTriplePredicate();
	
	/**
	 * Turns ClassNotFoundException into an unchecked NoClassDefFoundError, so it can sit inside
	 * the conditional expressions that fill the class caches.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	public void deleteSetSize() {
		has_SetSize = false;
		invalidate();
	}
	
	public void deleteXmlTriple() {
		_XmlTriple = null;
		invalidate();
	}
	
	/**
	 * Replaces the list with a new empty predicated one; unlike the delete and set methods, it
	 * does not call invalidate.
	 */
	public void emptyXmlTriple() {
		_XmlTriple = PredicatedLists.createInvalidating(this, pred_XmlTriple, new ArrayList());
	}
	
	/**
	 * Presence flags are compared before values, so an unset setSize never equals a set one, even
	 * when the stored int matches; lists are compared with List.equals, element by element.
	 */
	public boolean equals(Object ob) {
		if (this == ob) return true;
		if (!(ob instanceof XmlMatching)) return false;
		XmlMatching tob = (XmlMatching) ob;
		if (has_SetSize) {
			if (!tob.has_SetSize) return false;
			if (_SetSize != tob._SetSize) return false;
		}
		else {
			if (tob.has_SetSize) return false;
		}
		if (_XmlTriple != null) {
			if (tob._XmlTriple == null) return false;
			if (!_XmlTriple.equals(tob._XmlTriple)) return false;
		}
		else {
			if (tob._XmlTriple != null) return false;
		}
		return true;
	}
	
	/**
	 * Throws NoValueException instead of returning a default when setSize was never set or was
	 * deleted.
	 */
	public int getSetSize() {
		if (has_SetSize) return _SetSize;
		else throw new NoValueException("setSize");
	}
	
	public List getXmlTriple() {
		return _XmlTriple;
	}
	
	public boolean hasSetSize() {
		return has_SetSize;
	}
	
	/**
	 * Example: setSize 2 and a list hash of 5 give 127 * (31 * 0 + 2) + 5 = 259.
	 */
	public int hashCode() {
		int h = 0;
		h = 31*h + _SetSize;
		h = 127*h + ((_XmlTriple != null) ? _XmlTriple.hashCode() : 0);
		return h;
	}
	
	/**
	 * Writes the start tag with setSize, then passes each triple to the marshaller in list order;
	 * getSetSize throws if unset, so nothing is written without it.
	 */
	public void marshal(Marshaller m) throws IOException {
		XMLWriter w = m.writer();
		w.start("XmlMatching");
		w.attribute("setSize", Integer.toString(getSetSize()));
		if (_XmlTriple.size() > 0) {
			for (Iterator i = _XmlTriple.iterator(); i.hasNext();) m.marshal((MarshallableObject) i.next());
		}
		w.end("XmlMatching");
	}
	
	/**
	 * Maps the element names XmlMatching and XmlTriple to their classes, then freezes the name
	 * map; XmlTriple.newDispatcher returns this same mapping.
	 */
	public static Dispatcher newDispatcher() {
		Dispatcher d = new Dispatcher();
		d.register("XmlMatching", (xmlMatchingClass != null) ? xmlMatchingClass : (xmlMatchingClass = classForName("ch.ethz.graphbench.problem.threedimmatching.io.XmlMatching")));
		d.register("XmlTriple", (xmlTripleClass != null) ? xmlTripleClass : (xmlTripleClass = classForName("ch.ethz.graphbench.problem.threedimmatching.io.XmlTriple")));
		d.freezeElementNameMap();
		return d;
	}
	
	public void setSetSize(int _SetSize) {
		this._SetSize = _SetSize;
		has_SetSize = true;
		invalidate();
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer("<<XmlMatching");
		if (has_SetSize) {
			sb.append(" setSize=");
			sb.append(Integer.toString(_SetSize));
		}
		if (_XmlTriple != null) {
			sb.append(" XmlTriple=");
			sb.append(_XmlTriple.toString());
		}
		sb.append(">>");
		return sb.toString();
	}
	
	public static XmlMatching unmarshal(XMLScanner xs, Dispatcher d) throws UnmarshalException {
		return (XmlMatching) d.unmarshal(xs,(xmlMatchingClass != null) ? xmlMatchingClass : (xmlMatchingClass = classForName("ch.ethz.graphbench.problem.threedimmatching.io.XmlMatching")));
	}
	
	public static XmlMatching unmarshal(XMLScanner xs) throws UnmarshalException {
		return unmarshal(xs, newDispatcher());
	}
	
	/**
	 * Entry used by the importer: opens a scanner on the stream, builds a fresh dispatcher and
	 * unmarshals the root as XmlMatching.
	 */
	public static XmlMatching unmarshal(InputStream in) throws UnmarshalException {
		return unmarshal(XMLScanner.open(in));
	}
	
	/**
	 * Expects the XmlMatching start tag and accepts only setSize: a repeat throws
	 * DuplicateAttributeException, a non-integer value throws ConversionException wrapping the
	 * parse error, and any other name throws InvalidAttributeException.
	 */
	public void unmarshal(Unmarshaller u) throws UnmarshalException {
		XMLScanner xs = u.scanner();
		u.validator();
		xs.takeStart("XmlMatching");
		while (xs.atAttribute()) {
			String an = xs.takeAttributeName();
			if (an.equals("setSize")) {
				// The duplicate check relies on has_SetSize starting false, as it does on a fresh
				// object.
				if (has_SetSize) throw new DuplicateAttributeException(an);
				try {
					_SetSize = Integer.parseInt(xs.takeAttributeValue());
				}
				catch (Exception x) {
					throw new ConversionException(an, x);
				}
				has_SetSize = true;
			}
			else {
				throw new InvalidAttributeException(an);
			}
		}
		// Children go into a plain predicated list first and are wrapped as invalidating only
		// after all are read; the loop stops at the first element not named XmlTriple, and takeEnd
		// then expects the closing tag.
		List l = PredicatedLists.create(this, pred_XmlTriple, new ArrayList());
		while (xs.atStart("XmlTriple")) {
			XmlTriple xo = (XmlTriple) u.unmarshal();
			l.add(xo);
		}
		_XmlTriple = PredicatedLists.createInvalidating(this, pred_XmlTriple, l);
		xs.takeEnd("XmlMatching");
	}
	
	public void validate(Validator v) throws StructureValidationException {
		for (Iterator i = _XmlTriple.iterator(); i.hasNext();) v.validate((ValidatableObject) i.next());
	}
	
	/**
	 * The only local rule is that setSize is present; an empty triple list passes.
	 */
	public void validateThis() throws LocalValidationException {
		if (!has_SetSize) throw new MissingAttributeException("setSize");
	}
	
	private static class XmlTriplePredicate implements PredicatedLists.Predicate {
		
		/**
		 * Rejects anything that is not an XmlTriple, null included, with
		 * InvalidContentObjectException.
		 */
		public void check(Object ob) {
			if (!(ob instanceof XmlTriple)) throw new InvalidContentObjectException(ob, (XmlMatching.xmlTripleClass != null) ? XmlMatching.xmlTripleClass : (XmlMatching.xmlTripleClass = XmlMatching.classForName("ch.ethz.graphbench.problem.threedimmatching.io.XmlTriple")));
		}
		
	}
	
}
