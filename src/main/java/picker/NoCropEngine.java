package picker;

import com.luck.picture.lib.engine.CropFileEngine;

/**
 * The picker's crop engine: pictures are taken as picked, without a crop step.
 */
public final class NoCropEngine implements CropFileEngine {
}
