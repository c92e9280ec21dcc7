/*
 * Reactive action that does nothing, for billing calls that need no completion step.
 */
package com.belnotix.myviapresse.activities

import io.reactivex.functions.Action

object BillingNoOpAction : Action {

    override fun run() {}
}
