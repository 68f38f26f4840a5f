/*
 * Prepares six tagged fields for zzki values at class initialization, from "mode" through
 * "minFaceSize", and exposes one shared ObjectEncoder instance.
 */
package app.encoders;

import com.google.android.gms.internal.mlkit_vision_common.zzki;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import encoding.FieldTagRegistry;

public final class FaceDetectorOptionsEncoder implements ObjectEncoder {
    public static final FaceDetectorOptionsEncoder INSTANCE;

    static {
        INSTANCE = new FaceDetectorOptionsEncoder();
        // The innermost call runs first and applies tag 1 around the "mode" builder. Each
        // enclosing call adds the next tag, up to tag 6 in the outermost withTag, matching the
        // order of the six names.
        FieldTagRegistry.withTag(6, FieldTagRegistry.withTagThen(5, FieldTagRegistry.withTagThen(4, FieldTagRegistry.withTagThen(3, FieldTagRegistry.withTagThen(2, FieldTagRegistry.withTagThen(1, FieldDescriptor.builder("mode"), "landmark"), "classification"), "prominentFaceOnly"), "tracking"), "minFaceSize"));
    }

    @Override  // com.google.firebase.encoders.Encoder
    public final void encode(Object obj, Object encoderContext) {
        zzki value = (zzki)obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)encoderContext;
        throw null;
    }
}
