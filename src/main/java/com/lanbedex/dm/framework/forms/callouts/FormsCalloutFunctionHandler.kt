/*
 * Registers a JavaRosa XPath function named callout that computes no value itself but packages its
 * arguments into CalloutData. With rawArgs true and no prototypes, arguments arrive unconverted
 * and any count is accepted.
 */
package com.lanbedex.dm.framework.forms.callouts

import org.javarosa.core.model.condition.EvaluationContext
import org.javarosa.core.model.condition.IFunctionHandler
import org.javarosa.xpath.expr.XPathFuncExpr

class FormsCalloutFunctionHandler : IFunctionHandler {

    override fun getName(): String {
        return "callout"
    }

    override fun getPrototypes(): List<Array<Class<Any>>> {
        return emptyList()
    }

    override fun rawArgs(): Boolean {
        return true
    }

    override fun realTime(): Boolean {
        return false
    }

    override fun eval(args: Array<Any?>?, ec: EvaluationContext?): Any {

        // A call with no arguments or no context fails here without a message.
        if (null == args || args.isEmpty() || null == ec) {
            throw RuntimeException()
        }

        val functionName = XPathFuncExpr.toString(args.first())

        // For callout('lookup','a','b') the name is lookup and the parameters are a and b.
        val functionParameters = args.toList().drop(1).map {
            XPathFuncExpr.toString(it)
        }

        return CalloutData(
            functionName,
            functionParameters
        )
    }
}
