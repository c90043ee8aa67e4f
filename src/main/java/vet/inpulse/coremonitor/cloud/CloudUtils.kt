/*
 * Builds the shared JSON mapper and Retrofit builder used to create the cloud API clients.
 */
package vet.inpulse.coremonitor.cloud

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Unknown JSON properties are ignored instead of failing, and unrecognized enum values map to the
 * enum's declared default value.
 */
fun getJacksonMapper(): ObjectMapper {
    return ObjectMapper()
        .registerKotlinModule()
        .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
        .enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE)
}

/**
 * Retrofit tries converters in the order they were added, so plain String and primitive bodies go
 * through the scalars converter before Jackson.
 */
fun getRetrofitBuilder(jackson: ObjectMapper, client: OkHttpClient): Retrofit.Builder {
    return Retrofit.Builder()
        .client(client)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(JacksonConverterFactory.create(jackson))
}
