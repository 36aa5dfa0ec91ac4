package com.dordeno.camdy.page.home;

/**
 * Runnable wrapper that calls the explore page's loadData each time it is run.
 */
class ExploreLoadDataTask implements Runnable {
    final ExploreViewPage page;

    ExploreLoadDataTask(ExploreViewPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.loadData();
    }
}
