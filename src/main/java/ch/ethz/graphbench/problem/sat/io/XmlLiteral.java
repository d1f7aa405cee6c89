/*
 * Represents one literal of a clause as a single int attribute, variableIndex, with a flag
 * recording whether it is set. unmarshal(Unmarshaller) reads the XmlLiteral start tag and accepts
 * only that one attribute, at most once. It expects the end tag straight after, since the element
 * has no children. marshal writes the same shape, and validateThis requires the attribute.
 */
package ch.ethz.graphbench.problem.sat.io;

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

public class XmlLiteral extends MarshallableObject implements Element {

  private int _VariableIndex;

  private boolean has_VariableIndex;

  public XmlLiteral() {
  }

  /**
   * Clears only the flag; the stored number remains and still decides hashCode.
   */
  public void deleteVariableIndex() {
    has_VariableIndex = false;
    invalidate();
  }

  /**
   * Equal when both lack the index, or both have it with the same value.
   */
  public boolean equals(Object _ob) {
    if (this == _ob)
        return true;
    if (!(_ob instanceof XmlLiteral))
        return false;
    XmlLiteral _tob = (XmlLiteral) _ob;
    if (has_VariableIndex) {
        if (!_tob.has_VariableIndex)
            return false;
        if (_VariableIndex != _tob._VariableIndex)
            return false;
    } else if (_tob.has_VariableIndex) {
        return false;
    }
    return true;
  }

  public int getVariableIndex() {
    if (has_VariableIndex)
        return _VariableIndex;
    else
        throw new NoValueException("variableIndex");
  }

  public boolean hasVariableIndex() {
    return has_VariableIndex;
  }

  /**
   * The hash is just the stored number, ignoring the flag: 31*0+v, so variableIndex -4 hashes to
   * -4 and a new literal to 0.
   */
  public int hashCode() {
    int _h = 0;
    _h = 31 * _h + _VariableIndex;
    return _h;
  }

  /**
   * getVariableIndex throws NoValueException when unset, so nothing past the start tag is written
   * for such a literal.
   */
  public void marshal(Marshaller _m) throws IOException {
    XMLWriter _w = _m.writer();
    _w.start("XmlLiteral");
    _w.attribute("variableIndex", Integer.toString(getVariableIndex()));
    _w.end("XmlLiteral");
  }

  public static Dispatcher newDispatcher() {
    return XmlCNFFormula.newDispatcher();
  }

  public void setVariableIndex(int _VariableIndex) {
    this._VariableIndex = _VariableIndex;
    has_VariableIndex = true;
    invalidate();
  }

  /**
   * variableIndex -4 gives <<XmlLiteral variableIndex=-4>>; an unset index gives <<XmlLiteral>>.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer("<<XmlLiteral");
    if (has_VariableIndex) {
        sb.append(" variableIndex=");
        sb.append(Integer.toString(_VariableIndex));
    }
    sb.append(">>");
    return sb.toString();
  }

  public static XmlLiteral unmarshal(XMLScanner _xs, Dispatcher _dis) throws UnmarshalException {
    // Resolves the class by name once and caches it in xmlLiteralClass.
    return (XmlLiteral) _dis.unmarshal(_xs, xmlLiteralClass == null ? xmlLiteralClass = classForName("ch.ethz.graphbench.problem.sat.io.XmlLiteral") : xmlLiteralClass);
  }

  public static XmlLiteral unmarshal(XMLScanner _xs) throws UnmarshalException {
    return unmarshal(_xs, newDispatcher());
  }

  public static XmlLiteral unmarshal(InputStream _is) throws UnmarshalException {
    return unmarshal(XMLScanner.open(_is));
  }

  /**
   * A second variableIndex throws DuplicateAttributeException, and a value such as x that
   * Integer.parseInt rejects becomes ConversionException. Any other attribute name throws
   * InvalidAttributeException.
   */
  public void unmarshal(Unmarshaller _u) throws UnmarshalException {
    XMLScanner _xs = _u.scanner();
    _u.validator();
    _xs.takeStart("XmlLiteral");
    while (_xs.atAttribute()) {
        java.lang.String _an = _xs.takeAttributeName();
        if (_an.equals("variableIndex")) {
            if (has_VariableIndex)
                throw new DuplicateAttributeException(_an);
            try {
                this._VariableIndex = Integer.parseInt(_xs.takeAttributeValue());
            } catch (Exception e) {
                throw new ConversionException(_an, e);
            }
            has_VariableIndex = true;
        } else {
            throw new InvalidAttributeException(_an);
        }
    }
    _xs.takeEnd("XmlLiteral");
  }

  /**
   * No child elements, so there is nothing to descend into.
   */
  public void validate(Validator _v) throws StructureValidationException {
  }

  public void validateThis() throws LocalValidationException {
    if (!has_VariableIndex)
        throw new MissingAttributeException("variableIndex");
  }

  private static Class xmlLiteralClass;

  /**
   * Rethrows a missing class as the unchecked NoClassDefFoundError.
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
}
