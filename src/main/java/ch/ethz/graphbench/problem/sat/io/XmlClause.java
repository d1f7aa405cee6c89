/*
 * Holds one clause of a CNF formula bound to XML: an optional int index with a presence flag, a
 * name string, and a list of XmlLiteral children guarded by a predicate that rejects any other
 * object. unmarshal(Unmarshaller) reads the start tag, the index and name attributes, each
 * consecutive XmlLiteral child and the end tag, and marshal writes the same shape back.
 * validateThis checks the required attributes and content, while validate descends into each
 * literal. All three element classes take their dispatcher from XmlCNFFormula.newDispatcher().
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
import javax.xml.bind.Element;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.Marshaller;
import javax.xml.bind.MissingAttributeException;
import javax.xml.bind.MissingContentException;
import javax.xml.bind.NoValueException;
import javax.xml.bind.PredicatedLists;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidatableObject;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

public class XmlClause extends MarshallableObject implements Element {

  private int _Index;

  private java.lang.String _Name;

  /**
   * Set to null by deleteXmlLiteral, which validateThis then reports as missing content.
   */
  private List _XmlLiteral;

  private boolean has_Index;

  /**
   * Shared by emptyXmlLiteral and unmarshal, so the lists they build accept only XmlLiteral
   * entries.
   */
  private PredicatedLists.Predicate pred_XmlLiteral = new XmlLiteralPredicate();

  public XmlClause() {
    this._XmlLiteral = PredicatedLists.createInvalidating(this, new XmlLiteralPredicate(), new ArrayList());
  }

  /**
   * Clears only the flag; the old number stays in _Index and still feeds hashCode.
   */
  public void deleteIndex() {
    has_Index = false;
    invalidate();
  }

  public void deleteXmlLiteral() {
    _XmlLiteral = null;
    invalidate();
  }

  public void emptyXmlLiteral() {
    _XmlLiteral = PredicatedLists.createInvalidating(this, pred_XmlLiteral, new ArrayList());
  }

  /**
   * The index is compared only when present on both sides, the name with String.equals, and the
   * literals with List.equals, element by element in order. Two clauses with no index, the same
   * name and the same literals are equal even if their leftover _Index fields differ.
   */
  public boolean equals(Object _ob) {
    if (this == _ob)
        return true;
    if (!(_ob instanceof XmlClause))
        return false;
    XmlClause _tob = (XmlClause) _ob;
    if (has_Index) {
        if (!_tob.has_Index)
            return false;
        if (_Index != _tob._Index)
            return false;
    } else if (_tob.has_Index) {
        return false;
    }
    if (_Name != null) {
        if (_tob._Name == null)
            return false;
        if (!_Name.equals(_tob._Name))
            return false;
    } else if (_tob._Name != null) {
        return false;
    }
    if (_XmlLiteral != null) {
        if (_tob._XmlLiteral == null)
            return false;
        if (!_XmlLiteral.equals(_tob._XmlLiteral))
            return false;
    } else if (_tob._XmlLiteral != null) {
        return false;
    }
    return true;
  }

  public int getIndex() {
    if (has_Index)
        return _Index;
    else
        throw new NoValueException("index");
  }

  public java.lang.String getName() {
    return _Name;
  }

  public List getXmlLiteral() {
    return _XmlLiteral;
  }

  public boolean hasIndex() {
    return has_Index;
  }

  /**
   * Example: _Index 3 with a null name and a null list gives 31*0+3 = 3, then 127*3 = 381, then
   * 127*381 = 48387.
   */
  public int hashCode() {
    int _h = 0;
    _h = 31 * _h + _Index;
    _h = 127 * _h + (_Name != null ? _Name.hashCode() : 0);
    _h = 127 * _h + (_XmlLiteral != null ? _XmlLiteral.hashCode() : 0);
    return _h;
  }

  /**
   * Needs the index set and a non-null name: getIndex throws NoValueException otherwise, and a
   * null name throws NullPointerException. Literals are written between the start and end tags in
   * list order.
   */
  public void marshal(Marshaller _m) throws IOException {
    XMLWriter _w = _m.writer();
    _w.start("XmlClause");
    _w.attribute("index", Integer.toString(getIndex()));
    _w.attribute("name", _Name.toString());
    for (Iterator _i = _XmlLiteral.iterator(); _i.hasNext();)
        _m.marshal((MarshallableObject)_i.next());
    _w.end("XmlClause");
  }

  public static Dispatcher newDispatcher() {
    return XmlCNFFormula.newDispatcher();
  }

  public void setIndex(int _Index) {
    this._Index = _Index;
    has_Index = true;
    invalidate();
  }

  /**
   * Only a null name calls invalidate().
   */
  public void setName(java.lang.String _Name) {
    this._Name = _Name;
    if (_Name == null)
        invalidate();
  }

  /**
   * Only present fields are appended; index 2 and name c with the list deleted give <<XmlClause
   * index=2 name=c>>.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer("<<XmlClause");
    if (has_Index) {
        sb.append(" index=");
        sb.append(Integer.toString(_Index));
    }
    if (_Name != null) {
        sb.append(" name=");
        sb.append(_Name.toString());
    }
    if (_XmlLiteral != null) {
        sb.append(" XmlLiteral=");
        sb.append(_XmlLiteral.toString());
    }
    sb.append(">>");
    return sb.toString();
  }

  public static XmlClause unmarshal(XMLScanner _xs, Dispatcher _dis) throws UnmarshalException {
    // The Class object is resolved by name on first use and cached in xmlClauseClass.
    return (XmlClause) _dis.unmarshal(_xs, xmlClauseClass == null ? xmlClauseClass = classForName("ch.ethz.graphbench.problem.sat.io.XmlClause") : xmlClauseClass);
  }

  public static XmlClause unmarshal(XMLScanner _xs) throws UnmarshalException {
    return unmarshal(_xs, newDispatcher());
  }

  public static XmlClause unmarshal(InputStream _is) throws UnmarshalException {
    return unmarshal(XMLScanner.open(_is));
  }

  /**
   * Expects a freshly constructed object, since the duplicate checks read has_Index and _Name.
   * Attributes may come in any order; an unknown name throws InvalidAttributeException, and an
   * index that Integer.parseInt rejects is wrapped in ConversionException.
   */
  public void unmarshal(Unmarshaller _u) throws UnmarshalException {
    XMLScanner _xs = _u.scanner();
    _u.validator();
    _xs.takeStart("XmlClause");
    while (_xs.atAttribute()) {
        java.lang.String _an = _xs.takeAttributeName();
        if (_an.equals("index")) {
            if (has_Index)
                throw new DuplicateAttributeException(_an);
            try {
                this._Index = Integer.parseInt(_xs.takeAttributeValue());
            } catch (Exception e) {
                throw new ConversionException(_an, e);
            }
            has_Index = true;
        } else if (_an.equals("name")) {
            if (_Name != null)
                throw new DuplicateAttributeException(_an);
            this._Name = _xs.takeAttributeValue();
        } else {
            throw new InvalidAttributeException(_an);
        }
    }
    List _c0 = PredicatedLists.create(this, pred_XmlLiteral, new ArrayList());
    // The loop stops at the first element that is not an XmlLiteral start tag; takeEnd then
    // expects the clause end tag.
    while (_xs.atStart("XmlLiteral"))
        _c0.add((XmlLiteral) _u.unmarshal());
    this._XmlLiteral = PredicatedLists.createInvalidating(this, pred_XmlLiteral, _c0);
    _xs.takeEnd("XmlClause");
  }

  /**
   * Only descends into the literals; the clause's own attributes are checked by validateThis.
   */
  public void validate(Validator _v) throws StructureValidationException {
    for (Iterator _x1 = _XmlLiteral.iterator(); _x1.hasNext();)
        _v.validate((ValidatableObject)_x1.next());
  }

  /**
   * Checks index, then name, then the literal list, and reports only the first one missing.
   */
  public void validateThis() throws LocalValidationException {
    if (!has_Index)
        throw new MissingAttributeException("index");
    if (_Name == null)
        throw new MissingAttributeException("name");
    if (_XmlLiteral == null)
        throw new MissingContentException("XmlLiteral");
  }

  private static Class xmlClauseClass;

  private static Class xmlLiteralClass;

  /**
   * A missing class is rethrown as NoClassDefFoundError, an unchecked Error, so callers declare
   * nothing.
   */
  static Class classForName(java.lang.String _cln) {
    Class _cls;
    try {
        _cls = Class.forName(_cln);
    } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
    return _cls;
  }

  /**
   * A null entry also fails, because instanceof is false for null; the exception names XmlLiteral
   * as the expected class, loaded lazily into xmlLiteralClass.
   */
  private static class XmlLiteralPredicate implements PredicatedLists.Predicate {
    public void check(Object _ob) {
        if (!(_ob instanceof XmlLiteral))
            throw new InvalidContentObjectException(_ob, xmlLiteralClass == null ? xmlLiteralClass = classForName("ch.ethz.graphbench.problem.sat.io.XmlLiteral") : xmlLiteralClass);
    }
  }
}
