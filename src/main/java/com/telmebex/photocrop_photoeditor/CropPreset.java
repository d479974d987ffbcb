package com.telmebex.photocrop_photoeditor;

/*Different types of default cropping screens*/
enum CropPreset
{
    /**
     * Only RECT, CIRCULAR and CUSTOMIZED_OVERLAY have a layout in CropFragment; the others make it
     * throw IllegalStateException.
     */
    RECT, CIRCULAR, CUSTOMIZED_OVERLAY, MIN_MAX_OVERRIDE, SCALE_CENTER_INSIDE, CUSTOM
}
