/*
 * Carries a registration response with its `googleToken` and `fullPhoneNumber`; each may be null.
 */
package unnamed

import com.dormezo.web_services.smartcloud.general.data_contract.response.DCRegisterUserResponse

data class RegisterResult(val response: DCRegisterUserResponse?,
                          val googleToken: String?,
                          val fullPhoneNumber: String?)
