/*
 * Tracks asset downloads for the controller, holding SurveyController.lock while it changes the
 * shared counters and map. Two signals, the register check and the transfer count, must both
 * arrive before shouldProceedOrReplace returns anything. Finished transfers lower
 * assetsLeftToCopy. Failed ones are recorded in urlsToReplace and retried with a new
 * DownloadAssetsAsyncTask. The map of failed URLs is handed back only once the outstanding count
 * is no longer above 0.
 */
package com.pollfish.survey;

import com.sdk.listeners.AssetsAndCacheListener;
import com.sdk.model.AssetTransfer;
import com.sdk.survey.util.ErrorReporter;
import com.sdk.tasks.DownloadAssetsAsyncTask;

import java.util.HashMap;

final class AssetsListener implements AssetsAndCacheListener {
	
	private SurveyController controller;

	AssetsListener(SurveyController controller) {
		this.controller = controller;
	}

    @Override
	public final void onRegisterChecked() {
		synchronized (SurveyController.lock) {
			controller.registerChecked = true;
		}
	}

    @Override
	public final void onNumOfTransfers(int size) {
		synchronized (SurveyController.lock) {
			// The transfer count also serves as the second of the two checks that
			// shouldProceedOrReplace waits for.
			controller.jsonChecked = true;
			controller.assetsLeftToCopy = size;
		}
	}

    @Override
	public final void onTransferFailed(AssetTransfer transfer) {
		synchronized (SurveyController.lock) {
			// Keys carry a leading dot, and deleteFailedTransferAndDownload removes with the same
			// prefix, so the two must stay in step.
			String fileNameInQueue = "." + transfer.getFileName();
			String toUrl = transfer.getUrl();
			addUrlsToBeDownloadedOrReplacedLater(fileNameInQueue,
					toUrl);
			// The retry task receives this listener back as its callback.
			DownloadAssetsAsyncTask downloadAssetsAsyncTask = new DownloadAssetsAsyncTask(transfer, controller.activity, this);
            downloadAssetsAsyncTask.executeTask();
		}
	}

    @Override
	public final HashMap shouldProceedOrReplace() {
	    HashMap returnUrlsMap = null;
		synchronized (SurveyController.lock) {

			if (!controller.registerChecked || !controller.jsonChecked) { //both checks have to be done first
					return returnUrlsMap;
			} else {
				// With both checks done, a count above 0 gives null. A count of 0 with an empty
				// map, or a negative count, clears the map before it is returned. For example, a
				// count of 0 with two failed entries returns both entries.
				if (controller.urlsToReplace != null) {
					if (controller.assetsLeftToCopy != 0
						|| controller.urlsToReplace.size() <= 0)  {
						if (controller.assetsLeftToCopy > 0) { //there are assets left to download
						    return returnUrlsMap;
						}
					    controller.urlsToReplace.clear();
					}
				}

			}
		}
		returnUrlsMap = controller.urlsToReplace;
		return returnUrlsMap;
	}

	private void addUrlsToBeDownloadedOrReplacedLater(String fileNameInQueue,
			String url) {
		synchronized (SurveyController.lock) {
			if (controller.urlsToReplace != null && fileNameInQueue != null) {
				controller.urlsToReplace.put(fileNameInQueue, url);
			}

		}

	}

    @Override
	public final void deleteFailedTransferAndDownload(String fileName) {
		synchronized (SurveyController.lock) {
			try {

				if (controller.urlsToReplace != null && fileName != null) {
					controller.urlsToReplace.remove("." + fileName);
				}

			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}

	}

	/**
	 * Lowers the count by one and clamps it at 0, so an extra completion report cannot drive it
	 * negative.
	 */
	private void updateNumOfTransfers() {
		synchronized (SurveyController.lock) {
			if (controller.assetsLeftToCopy > 0) {
				--controller.assetsLeftToCopy;
			} else {
				controller.assetsLeftToCopy = 0;
			}
		}

	}

    @Override
	public final void onAssetTransferred() {
		synchronized (SurveyController.lock) {
            updateNumOfTransfers();
		}

	}

    @Override
	public final void increaseNumOfAssetsLeftToBeDownloadedBy(int number) {
        synchronized (SurveyController.lock) {
            // Raises the count so that shouldProceedOrReplace keeps waiting for the added
            // transfers.
            controller.assetsLeftToCopy += number;
        }

	}

}
