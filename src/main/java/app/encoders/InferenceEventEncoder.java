/*
 * Prepares three tagged fields, "logEventKey", "eventCount" and "inferenceDurationStats", during
 * class initialization, with a single shared ObjectEncoder for zzar values.
 */
package app.encoders;

import com.google.android.gms.internal.mlkit_vision_common.zzar;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import encoding.FieldTagRegistry;

public final class InferenceEventEncoder implements ObjectEncoder {
    public static final InferenceEventEncoder INSTANCE;

    static {
        INSTANCE = new InferenceEventEncoder();
        // Evaluation runs inside-out: the tag-1 call wraps the "logEventKey" builder, then the
        // tag-2 and tag-3 calls follow, in the same order as the names.
        FieldTagRegistry.withTag(3, FieldTagRegistry.withTagThen(2, FieldTagRegistry.withTagThen(1, FieldDescriptor.builder("logEventKey"), "eventCount"), "inferenceDurationStats"));
    }

    @Override  // com.google.firebase.encoders.Encoder
    public final void encode(Object obj, Object encoderContext) {
        zzar value = (zzar)obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)encoderContext;
        throw null;
    }
}
