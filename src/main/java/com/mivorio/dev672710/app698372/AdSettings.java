/*
 * Holds the placements that AdBanner.load accepts. CONTENT is the only one.
 */
package com.mivorio.dev672710.app698372;

/**
 * Where an ad may be placed on a screen.
 */
public final class AdSettings {
    public enum Placement {
        CONTENT
    }
}
