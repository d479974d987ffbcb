/*
 * Destinations passed to ShareActivity.shareTo, one per share button.
 */
package com.telmebex.photocrop_photoeditor;

enum ShareTarget {
    FACEBOOK, INSTAGRAM, WHATSAPP, FACEBOOK_MESSENGER, SHARE_THROUGH;
}
