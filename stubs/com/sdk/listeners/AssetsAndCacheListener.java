package com.sdk.listeners;

import com.sdk.model.AssetTransfer;

import java.util.HashMap;

/**
 * Stand-in for the survey SDK's listener for the survey's asset transfers.
 */
public interface AssetsAndCacheListener {
	void onRegisterChecked();

	void onNumOfTransfers(int size);

	void onTransferFailed(AssetTransfer transfer);

	HashMap shouldProceedOrReplace();

	void deleteFailedTransferAndDownload(String fileName);

	void onAssetTransferred();

	void increaseNumOfAssetsLeftToBeDownloadedBy(int number);
}
