/*
 * DrawableTarget is a subtype of DrawableCallback that adds no members of its own.
 */
package unnamed

interface DrawableTarget : DrawableCallback
