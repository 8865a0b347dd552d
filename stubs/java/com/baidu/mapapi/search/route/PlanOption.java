// Part of the stand-in for the Baidu map SDK's route search (not served by any registry): the
// from/to ends every route option holds.
package com.baidu.mapapi.search.route;

abstract class PlanOption<T extends PlanOption<T>> {
    PlanNode from;
    PlanNode to;

    @SuppressWarnings("unchecked")
    public T from(PlanNode from) {
        this.from = from;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T to(PlanNode to) {
        this.to = to;
        return (T) this;
    }
}
