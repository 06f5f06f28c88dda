/*
 * Pairs a list of mapped items with the paging numbers of the page they came from.
 */
package com.sysano.users.users.dtos.responses;

import lombok.Getter;

import java.util.List;

import org.springframework.data.domain.Page;

@Getter
public class PageResponse<T> {
    private final List<T> content;
    private final int number;
    private final int size;
    private final long totalElements;
    private final int totalPages;

    /**
     * The page's own items are not read: content comes in already mapped, while page gives the
     * zero-based number and totals, so 12 items at size 5 report totalPages 3.
     */
    public PageResponse(Page<?> page, List<T> content) {
        this.content = content;
        this.number = page.getNumber();
        this.size = page.getSize();
        this.totalElements = page.getTotalElements();
        this.totalPages = page.getTotalPages();
    }
}
