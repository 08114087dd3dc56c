/*
 * Error callback for a certificate-details response: it turns the failure code and that response's
 * message into the view model's errorMsg.
 */
package com.quanono.yook.module.mine.vm

import com.quanono.yook.base.BaseResponse
import com.quanono.yook.module.mine.entity.CertificateEntity

internal class CertificateDetailsError(
	private val request: CertificateDetailsLoader,
	private val resultMain: BaseResponse<CertificateEntity>
) : Function1<Int, Unit>
{
	override fun invoke(code: Int)
	{
		request.viewModel.errorMsg.value = request.viewModel.handlingApiExceptions(code, resultMain.message)
	}
}
