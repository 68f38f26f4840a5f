/*
 * Prepares three tagged fields, "inferenceCommonLogEvent", "imageInfo" and "recognizerOptions",
 * during class initialization, and exposes one shared ObjectEncoder for zzjh values.
 */
package app.encoders;

import com.google.android.gms.internal.mlkit_vision_common.zzjh;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import encoding.FieldTagRegistry;

public final class RecognizerEventEncoder implements ObjectEncoder {
    public static final RecognizerEventEncoder INSTANCE;

    static {
        // The instance is created in the static block just before the descriptors, so both happen
        // once, on the class's first use.
        INSTANCE = new RecognizerEventEncoder();
        FieldTagRegistry.withTag(3, FieldTagRegistry.withTagThen(2, FieldTagRegistry.withTagThen(1, FieldDescriptor.builder("inferenceCommonLogEvent"), "imageInfo"), "recognizerOptions"));
    }

    @Override  // com.google.firebase.encoders.Encoder
    public final void encode(Object obj, Object encoderContext) {
        zzjh value = (zzjh)obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)encoderContext;
        throw null;
    }
}
