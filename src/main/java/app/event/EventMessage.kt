package app.event

import org.greenrobot.eventbus.EventBus

class EventMessage private constructor(var message: String, var data: Any? = null) {

    companion object {
        fun create(message: String, data: Any? = null) = EventMessage(message, data)
    }

    /**
     * Only the message is compared, so two events differing only in data count as the same.
     */
    fun isSameMessage(other: EventMessage): Boolean {
        return other.message == this.message
    }

    // Posts a new event with this message and the given data on the event bus
    fun post(data: Any? = null) {
        // A fresh instance is posted, leaving this object's data unchanged.
        EventBus.getDefault().post(EventMessage(this.message, data))
    }
}
