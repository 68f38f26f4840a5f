/*
 * Stores a nullable owned template id and checks ownership through a Boolean callback.
 */
package cn.com.garrivia.editimage.host;

import androidx.annotation.Nullable;

import java.util.function.Consumer;

public interface TemplateOwnershipHost {

    @Nullable
    Long getOwnedTemplateId();

    void updateOwnedTemplateId(@Nullable Long templateId);

    void verifyOwnership(Consumer<Boolean> onResult);
}
