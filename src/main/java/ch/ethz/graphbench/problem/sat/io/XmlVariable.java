/*
 * Represents one variable as three attributes: an int index and a float value, each with a
 * presence flag, and a name string that counts as absent when null. unmarshal(Unmarshaller) reads
 * the start tag and takes the attributes in any order, each allowed once. It then expects the end
 * tag with no children. marshal writes index, value and name in that order, and validateThis
 * requires all three.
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

public class XmlVariable extends MarshallableObject implements Element {

  private int _Index;

  /**
   * Parsed with Float.parseFloat and written with Float.toString, so 1 is written back as 1.0.
   */
  private float _Value;

  private java.lang.String _Name;

  private boolean has_Index;

  private boolean has_Value;

  public XmlVariable() {
  }

  /**
   * Clears only the flag; the stored index stays, but hashCode then ignores it.
   */
  public void deleteIndex() {
    has_Index = false;
    invalidate();
  }

  /**
   * Clears only the flag; the stored float still feeds hashCode.
   */
  public void deleteValue() {
    has_Value = false;
    invalidate();
  }

  /**
   * The floats are compared with !=, so two variables both holding NaN are unequal unless they are
   * the same object.
   */
  public boolean equals(Object _ob) {
    if (this == _ob)
        return true;
    if (!(_ob instanceof XmlVariable))
        return false;
    XmlVariable _tob = (XmlVariable) _ob;
    if (has_Index) {
        if (!_tob.has_Index)
            return false;
        if (_Index != _tob._Index)
            return false;
    } else if (_tob.has_Index) {
        return false;
    }
    if (has_Value) {
        if (!_tob.has_Value)
            return false;
        if (_Value != _tob._Value)
            return false;
    } else if (_tob.has_Value) {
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

  public float getValue() {
    if (has_Value)
        return _Value;
    else
        throw new NoValueException("value");
  }

  public boolean hasIndex() {
    return has_Index;
  }

  public boolean hasValue() {
    return has_Value;
  }

  /**
   * The index contributes only when flagged, the value's bits always. Example: index 2, value 0.0
   * and no name give 31*0+2 = 2, then 31*2+0 = 62, then 127*62 = 7874.
   */
  public int hashCode() {
    int _h = 0;
    _h = 31 * _h + (has_Index ? _Index : 0);
    _h = 31 * _h + Float.floatToIntBits(_Value);
    _h = 127 * _h + (_Name != null ? _Name.hashCode() : 0);
    return _h;
  }

  /**
   * Writes index, value, then name. An unset index or value throws NoValueException, and a null
   * name throws NullPointerException.
   */
  public void marshal(Marshaller _m) throws IOException {
    XMLWriter _w = _m.writer();
    _w.start("XmlVariable");
    _w.attribute("index", Integer.toString(getIndex()));
    _w.attribute("value", Float.toString(getValue()));
    _w.attribute("name", _Name.toString());
    _w.end("XmlVariable");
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

  public void setValue(float _Value) {
    this._Value = _Value;
    has_Value = true;
    invalidate();
  }

  /**
   * Index 1, value 0.5 and no name give <<XmlVariable index=1 value=0.5>>.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer("<<XmlVariable");
    if (has_Index) {
        sb.append(" index=");
        sb.append(Integer.toString(_Index));
    }
    if (has_Value) {
        sb.append(" value=");
        sb.append(Float.toString(_Value));
    }
    if (_Name != null) {
        sb.append(" name=");
        sb.append(_Name.toString());
    }
    sb.append(">>");
    return sb.toString();
  }

  public static XmlVariable unmarshal(XMLScanner _xs, Dispatcher _dis) throws UnmarshalException {
    // Resolves the class by name on first use and caches it in xmlVariableClass.
    return (XmlVariable) _dis.unmarshal(_xs, xmlVariableClass == null ? xmlVariableClass = classForName("ch.ethz.graphbench.problem.sat.io.XmlVariable") : xmlVariableClass);
  }

  public static XmlVariable unmarshal(XMLScanner _xs) throws UnmarshalException {
    return unmarshal(_xs, newDispatcher());
  }

  public static XmlVariable unmarshal(InputStream _is) throws UnmarshalException {
    return unmarshal(XMLScanner.open(_is));
  }

  /**
   * Expects a fresh object, since the duplicate checks read the flags and _Name. Text such as abc
   * for index or value is wrapped in ConversionException, and an unknown attribute throws
   * InvalidAttributeException.
   */
  public void unmarshal(Unmarshaller _u) throws UnmarshalException {
    XMLScanner _xs = _u.scanner();
    _u.validator();
    _xs.takeStart("XmlVariable");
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
        } else if (_an.equals("value")) {
            if (has_Value)
                throw new DuplicateAttributeException(_an);
            try {
                // Float.parseFloat also accepts forms such as 1e-3 and NaN.
                this._Value = Float.parseFloat(_xs.takeAttributeValue());
            } catch (Exception e) {
                throw new ConversionException(_an, e);
            }
            has_Value = true;
        } else if (_an.equals("name")) {
            if (_Name != null)
                throw new DuplicateAttributeException(_an);
            this._Name = _xs.takeAttributeValue();
        } else {
            throw new InvalidAttributeException(_an);
        }
    }
    _xs.takeEnd("XmlVariable");
  }

  /**
   * No child elements to visit.
   */
  public void validate(Validator _v) throws StructureValidationException {
  }

  /**
   * Reports the first missing attribute, checking index, value, then name.
   */
  public void validateThis() throws LocalValidationException {
    if (!has_Index)
        throw new MissingAttributeException("index");
    if (!has_Value)
        throw new MissingAttributeException("value");
    if (_Name == null)
        throw new MissingAttributeException("name");
  }

  private static Class xmlVariableClass;

  /**
   * Rethrows a missing class as NoClassDefFoundError, so callers need no checked exception.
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
