package app.event

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

// Each read yields a new event whose message is the property's name
class EventDelegate : ReadOnlyProperty<Any?, EventMessage> {
    companion object {}

    /**
     * The message is not cached, so repeated reads return distinct but equal-message instances.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): EventMessage {
        return EventMessage.create(property.name)
    }
}
