/*
 * Prepares three tagged fields for zzji values, numbered from tag 3 rather than 1, and exposes one
 * shared ObjectEncoder created at class initialization.
 */
package app.encoders;

import com.google.android.gms.internal.mlkit_vision_common.zzji;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import encoding.FieldTagRegistry;

public final class LanguageOptionEncoder implements ObjectEncoder {
    public static final LanguageOptionEncoder INSTANCE;

    static {
        INSTANCE = new LanguageOptionEncoder();
        // The numbers 3, 4 and 5 run from the innermost call outward, alongside the names
        // "languageOption", "isUsingLegacyApi" and "sdkVersion". No tag 1 or 2 is set here.
        FieldTagRegistry.withTag(5, FieldTagRegistry.withTagThen(4, FieldTagRegistry.withTagThen(3, FieldDescriptor.builder("languageOption"), "isUsingLegacyApi"), "sdkVersion"));
    }

    @Override  // com.google.firebase.encoders.Encoder
    public final void encode(Object obj, Object encoderContext) {
        zzji value = (zzji)obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)encoderContext;
        throw null;
    }
}
