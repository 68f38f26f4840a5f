/*
 * Builds a single field descriptor, "isFaceMeshEnabled" with tag 1, when the class initializes,
 * and exposes one shared ObjectEncoder for zzjd values.
 */
package app.encoders;

import com.google.android.gms.internal.mlkit_vision_common.zzjd;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import encoding.FieldTagRegistry;

public final class FaceMeshOptionsEncoder implements ObjectEncoder {
    public static final FaceMeshOptionsEncoder INSTANCE;

    static {
        INSTANCE = new FaceMeshOptionsEncoder();
        FieldTagRegistry.withTag(1, FieldDescriptor.builder("isFaceMeshEnabled"));
    }

    @Override  // com.google.firebase.encoders.Encoder
    public final void encode(Object obj, Object encoderContext) {
        // Each cast throws ClassCastException when its argument is not the expected type, before
        // any encoding work starts.
        zzjd value = (zzjd)obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)encoderContext;
        throw null;
    }
}
