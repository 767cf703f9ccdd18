package ee.calrirel.altimeter.redux
