/*
 * Creates a ViewBinding by reflection from a class's generic superclass.
 */
package com.nornelix.base.base

import android.view.LayoutInflater
import android.view.ViewGroup
import java.lang.reflect.ParameterizedType

@Suppress("UNCHECKED_CAST")
internal fun <VB> inflateBinding(obj: Any, base: Class<*>, inflater: LayoutInflater, parent: ViewGroup? = null): VB {
    var c: Class<*> = obj.javaClass
    // Climbs to the class that directly extends base; that class's first type argument must be the
    // binding class, or the cast fails.
    while (c.superclass != base) c = c.superclass
    val vb = (c.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
    // Calls the binding's static inflate(LayoutInflater, ViewGroup, boolean) with attach false, so
    // the root is not added to parent here.
    return vb.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
        .invoke(null, inflater, parent, false) as VB
}
