package com.lanverel.annotations

/**
 * The (optional) @QueryParam annotation, placed on a method's parameter (GET/POST), means that it is a query param of the final url. It will be added to url (starting with '&' for 2nd parameter onward) when the parameter isn't null
 *
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class QueryParam(val value: String)
