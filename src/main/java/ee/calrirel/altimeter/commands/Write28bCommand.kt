/*
 * Command built from either a byte array or a hex string; each constructor fills one field and
 * leaves the other null.
 */
package ee.calrirel.altimeter.commands

class Write28bCommand {

    private val CH_28B_ID = "28b9fd49-f0bc-472f-88ce-2426d6fb7dfc"

    private var hexString: String? = null
    private var inputData: Array<Byte>? = null

    constructor(inputData: Array<Byte>){
        this.inputData = inputData
    }

    constructor(hexString: String){
        this.hexString = hexString
    }
}
