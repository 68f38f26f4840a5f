/*
 * Prepares three tagged fields, "modelType", "isSuccessful" and "modelName", when the class
 * initializes, and exposes one shared ObjectEncoder for zzhc values.
 */
package app.encoders;

import com.google.android.gms.internal.mlkit_vision_common.zzhc;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import encoding.FieldTagRegistry;

public final class ModelDownloadEncoder implements ObjectEncoder {
    public static final ModelDownloadEncoder INSTANCE;

    static {
        INSTANCE = new ModelDownloadEncoder();

        // Read this from the inside out: tag 1 goes with the "modelType" builder, and the
        // enclosing calls add tags 2 and 3 in name order.
        FieldTagRegistry.withTag(3, FieldTagRegistry.withTagThen(2, FieldTagRegistry.withTagThen(1, FieldDescriptor.builder("modelType"), "isSuccessful"), "modelName"));
    }

    @Override  // com.google.firebase.encoders.Encoder
    public final void encode(Object obj, Object encoderContext) {
        zzhc value = (zzhc)obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)encoderContext;
        throw null;
    }
}
