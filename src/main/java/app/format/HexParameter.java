/*
 * Supplies the %h/%H conversion to the formatter by visiting the argument's hash code as HEX. Two
 * option sets exist: accept passes the inherited getFormatOptions(), while getFormat reads only
 * the upper-case setting of the formatOptions field.
 */
package app.format;

import com.google.common.flogger.backend.FormatChar;
import com.google.common.flogger.backend.FormatOptions;
import com.google.common.flogger.parameter.Parameter;
import com.google.common.flogger.parameter.ParameterVisitor;

/** Parameter for %h and %H; formats the argument's hash code as lower- or upper-case hex. */
public final class HexParameter extends Parameter {
    public final FormatOptions formatOptions;

    public HexParameter(FormatOptions options, int index, FormatOptions formatOptions) {
        super(options, index);
        this.formatOptions = formatOptions;
    }

    @Override
    public final void accept(ParameterVisitor parameterVisitor, Object obj) {
        // hashCode is called directly, so a null argument throws NullPointerException.
        parameterVisitor.visit(obj.hashCode(), FormatChar.HEX, getFormatOptions());
    }

    @Override
    public final String getFormat() {
        return this.formatOptions.shouldUpperCase() ? "%H" : "%h";
    }
}
