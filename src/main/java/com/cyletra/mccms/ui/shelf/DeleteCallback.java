/*
 * Relays the outcome of a booklist delete request to a NovelListFragment. On success it shows the
 * returned message, or a default text when that is null or blank, and reloads the list. Errors
 * only show a message.
 */
package com.cyletra.mccms.ui.shelf;

import com.cyletra.mccms.data.repository.UserRepository;

final class DeleteCallback implements UserRepository.DataCallback<String> {

    private final NovelListFragment fragment;

    DeleteCallback(NovelListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String data) {
        fragment.getDeleteSuccessViewModel()
                .getToastMessage()
                .setValue(data == null || data.trim().isEmpty() ? "书单已删除" : data);
        fragment.reloadBooklists();
    }

    @Override
    public void onError(String message) {
        fragment.getDeleteErrorViewModel()
                .getToastMessage()
                .setValue(message == null || message.trim().isEmpty() ? "删除失败" : message);
    }
}
