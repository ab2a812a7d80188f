/*
 * Declares no members, so it offers no attribute ids to callers.
 */
package com.galdetec.videoplayerlibrary;

public final class ResAttr {
}
