/*
 * Prepares three tagged fields, "options", "eventType" and "errorCode", during class
 * initialization, and provides one shared ObjectEncoder for zzhe values.
 */
package app.encoders;

import com.google.android.gms.internal.mlkit_vision_common.zzhe;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import encoding.FieldTagRegistry;

public final class ErrorEventEncoder implements ObjectEncoder {
    public static final ErrorEventEncoder INSTANCE;

    static {
        INSTANCE = new ErrorEventEncoder();
        // The nested calls evaluate inside-out: the tag-1 call runs first on the "options"
        // builder, then the tag-2 and tag-3 calls, matching the order in which the names appear.
        FieldTagRegistry.withTag(3, FieldTagRegistry.withTagThen(2, FieldTagRegistry.withTagThen(1, FieldDescriptor.builder("options"), "eventType"), "errorCode"));
    }

    @Override  // com.google.firebase.encoders.Encoder
    public final void encode(Object obj, Object encoderContext) {
        zzhe value = (zzhe)obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)encoderContext;
        throw null;
    }
}
