// Stand-in for RetrofitHelper's @DomainName: the alias of the base URL a service method is sent to.
package com.king.retrofit.retrofithelper.annotation

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class DomainName(val value: String)
