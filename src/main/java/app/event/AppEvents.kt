/*
 * Event names are declared as delegated properties; compare reads with isSameMessage, not
 * identity.
 */
package app.event

object AppEvents {
    val recommendApplySuccess by EventDelegate()

    val speechViceSuccess by EventDelegate()

}
