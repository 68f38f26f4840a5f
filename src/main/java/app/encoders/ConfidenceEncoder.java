/*
 * Builds a field descriptor named "confidence" with tag 1 when the class initializes, and offers
 * one shared ObjectEncoder for zzje values.
 */
package app.encoders;

import com.google.android.gms.internal.mlkit_vision_common.zzje;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import encoding.FieldTagRegistry;

public final class ConfidenceEncoder implements ObjectEncoder {
    public static final ConfidenceEncoder INSTANCE;

    static {
        INSTANCE = new ConfidenceEncoder();
        FieldTagRegistry.withTag(1, FieldDescriptor.builder("confidence"));
    }

    @Override  // com.google.firebase.encoders.Encoder
    public final void encode(Object obj, Object encoderContext) {
        // Both arguments arrive as Object, so these casts fix their types; an argument of any
        // other type fails here with ClassCastException.
        zzje value = (zzje)obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)encoderContext;
        throw null;
    }
}
