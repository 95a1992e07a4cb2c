package com.db.mydreem.onboarding.model

import com.google.gson.annotations.SerializedName

/**
 * Package details held by PackageResponseModel
 *
 */
data class PackageData(

	@SerializedName("package_id")
	var package_id: String = "",
	@SerializedName("package_name")
	var package_name: String = "",
	@SerializedName("package_price")
	var package_price: String = "",
	@SerializedName("reference_id")
	var reference_id: String = ""
)
