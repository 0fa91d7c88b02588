/*
 * Lets a photo's owner react to a tap, knowing only the photo's adapter position.
 */
package com.mivorio.dev672710.app698372;

/**
 * Told when the photo at an adapter position is tapped.
 */
public interface OnPhotoClickListener {
    void openPhoto(int position);
}
