/*
 * Prepares six tagged fields whose names end in "Ms", from "maxMs" to "thirdQuartileMs", at class
 * initialization, and exposes one shared ObjectEncoder for zzhd values.
 */
package app.encoders;

import com.google.android.gms.internal.mlkit_vision_common.zzhd;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import encoding.FieldTagRegistry;

public final class LatencyStatsEncoder implements ObjectEncoder {
    public static final LatencyStatsEncoder INSTANCE;

    static {
        INSTANCE = new LatencyStatsEncoder();
        // Tags grow from the innermost call outward, so "maxMs" sits with tag 1 and
        // "thirdQuartileMs" with tag 6 in the outermost withTag.
        FieldTagRegistry.withTag(6, FieldTagRegistry.withTagThen(5, FieldTagRegistry.withTagThen(4, FieldTagRegistry.withTagThen(3, FieldTagRegistry.withTagThen(2, FieldTagRegistry.withTagThen(1, FieldDescriptor.builder("maxMs"), "minMs"), "avgMs"), "firstQuartileMs"), "medianMs"), "thirdQuartileMs"));
    }

    @Override  // com.google.firebase.encoders.Encoder
    public final void encode(Object obj, Object encoderContext) {
        zzhd value = (zzhd)obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)encoderContext;
        throw null;
    }
}
