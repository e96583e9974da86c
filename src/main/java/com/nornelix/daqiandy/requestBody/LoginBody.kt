package com.nornelix.daqiandy.requestBody

/**
 * {
"code":"",
"deviceId":"",//设备ID
"deviceName":"",//设备名
"deviceModel":"",//设备型号
"deviceType":1,//设备类型
"clientType":1,//平台标识
"mobile":""
}
 */
data class LoginBody(
    val mobile:String,
    val code:String,
    val deviceId:String?,
    val deviceName:String = "",
    val deviceModel:String = "",
    val deviceType:Int = 1,
    val clientType:Int = 1
)
