/*
 * Success callback for a certificate-details response that publishes the captured response's data
 * to the view model's certificateDetail.
 */
package com.quanono.yook.module.mine.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.base.BaseResponse
import com.quanono.yook.module.mine.entity.CertificateEntity

internal class CertificateDetailsSuccess(
	private val request: CertificateDetailsLoader,
	private val resultMain: BaseResponse<CertificateEntity>
) : Function1<Any?, Unit>
{
	/**
	 * The assignment goes through a cast to MutableLiveData<Any?> so the value can be set here.
	 */
	override fun invoke(data: Any?)
	{
		(request.viewModel.certificateDetail as MutableLiveData<Any?>).value = resultMain.data
	}
}
