package app.event.tracking;

//EVENT_ANALYTICS

class EmptyHolder {
}
