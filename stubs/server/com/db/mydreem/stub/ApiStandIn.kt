// API stand-in: a small working replacement of the member API server, which is not available. It
// answers every call of com.db.mydreem.api.ApiService on loopback from state that starts from a
// data file (stubs/server/data.json) and lives in memory; uploaded pictures are kept in a temporary
// folder and served back under /uploads/, the products' placeholder pictures (pictures/ beside the
// data file) under /pictures/. Start it with the README's command.
package com.db.mydreem.stub

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import okhttp3.MultipartReader
import okio.buffer
import okio.source
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.TimeZone

typealias Row = MutableMap<String, String>

class State {
    var commission_percent = "0"
    var packages = mutableListOf<Row>()
    var members = mutableListOf<Row>()
    var products = mutableListOf<Row>()
    var fund_requests = mutableListOf<Row>()
    var pins = mutableListOf<Row>()
    var commissions = mutableListOf<Row>()
    var purchases = mutableListOf<Row>()
    var payments = mutableListOf<Row>()
}

class ApiStandIn(dataFile: File, port: Int) {
    private val gson = Gson()
    private val state = gson.fromJson(dataFile.readText(), State::class.java)
    private val uploads = Files.createTempDirectory("mydreem-uploads").toFile()
    private val pictures = File(dataFile.absoluteFile.parentFile, "pictures")
    // the address the current request came to, for the URLs of pictures
    private var base = ""
    private val random = Random()
    // one thread: requests are served one at a time, so the state needs no locks
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val port: Int get() = server.address.port

    fun start(): ApiStandIn {
        server.createContext("/") { exchange ->
            try {
                serve(exchange)
            } catch (e: Exception) {
                e.printStackTrace()
                send(exchange, 500, "text/plain", (e.message ?: "error").toByteArray())
            }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun serve(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        base = "http://" + exchange.requestHeaders.getFirst("Host") + "/"
        if (path.startsWith("uploads/") || path.startsWith("pictures/")) {
            val file = File(if (path.startsWith("uploads/")) uploads else pictures, path.substringAfter('/'))
            if (file.isFile) send(exchange, 200, if (file.extension == "png") "image/png" else "image/jpeg", file.readBytes())
            else send(exchange, 404, "text/plain", "no such picture".toByteArray())
            return
        }
        val call = calls[path]
        if (call == null) {
            send(exchange, 404, "text/plain", "no such call: $path".toByteArray())
            return
        }
        val answer = call(readFields(exchange))
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).toByteArray())
    }

    private fun send(exchange: HttpExchange, code: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(code, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    /** Form fields, or multipart parts: a file part is stored and its field holds its URL. */
    private fun readFields(exchange: HttpExchange): Map<String, String> {
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val fields = HashMap<String, String>()
        if (type.startsWith("multipart/")) {
            val boundary = type.substringAfter("boundary=").trim('"')
            MultipartReader(exchange.requestBody.source().buffer(), boundary).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val disposition = part.headers["Content-Disposition"] ?: ""
                    val name = Regex("name=\"([^\"]*)\"").find(disposition)!!.groupValues[1]
                    val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                    if (fileName == null) {
                        fields[name] = part.body.readUtf8()
                    } else {
                        val stored = "${System.nanoTime()}_${File(fileName).name}"
                        File(uploads, stored).writeBytes(part.body.readByteArray())
                        fields[name] = base + "uploads/" + stored
                    }
                }
            }
        } else {
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            for (pair in body.split('&').filter { it.isNotEmpty() }) {
                fields[URLDecoder.decode(pair.substringBefore('='), "UTF-8")] =
                    URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
            }
        }
        return fields
    }

    private val calls: Map<String, (Map<String, String>) -> Map<String, Any?>> = mapOf(
        "login" to { f ->
            val member = memberByMobile(f["mobile_no"])
            if (member == null || member["password"] != f["password"]) refuse("Invalid mobile number or password")
            else answer("Login successful", "member_data" to view(member))
        },
        "forgetPassword" to { f ->
            val member = memberByMobile(f["mobile_no"])
            if (member == null) refuse("No member is registered with this mobile number")
            else answer("Password reset requested for ${member["mobile_no"]}")
        },
        "checkPackage" to { f ->
            val upline = memberByMobile(f["reference"])
            if (upline == null) refuse("Invalid reference id")
            else answer(
                "Reference of ${upline["member_name"]}",
                "package_data" to packageOf(upline) + ("reference_id" to upline["member_id"]!!)
            )
        },
        "memberRegister" to { f ->
            val upline = member(f["reference_id"])
            when {
                memberByMobile(f["mobile_no"]) != null -> refuse("This mobile number is already registered")
                upline == null -> refuse("Invalid reference id")
                else -> {
                    val member: Row = LinkedHashMap()
                    for (key in REGISTER_FIELDS) member[key] = f[key] ?: ""
                    member["member_id"] = nextId(state.members, "member_id")
                    member["upline_member_id"] = upline["member_id"]!!
                    member["member_img"] = f["photo"] ?: ""
                    member["wallet_balance"] = "0"
                    member["payment_status"] = "0"
                    state.members.add(member)
                    answer("Registration successful: log in to pay the joining package")
                }
            }
        },
        "memberPayment" to { f -> withMember(f) { member -> pay(member, f) } },
        "changePassword" to { f ->
            withMember(f) { member ->
                member["password"] = f["password"] ?: ""
                answer("Password changed")
            }
        },
        "getMember" to { f -> withMember(f) { member -> answer("Member details", "member_data" to view(member)) } },
        "updateMember" to { f ->
            withMember(f) { member ->
                for (key in listOf("member_name", "email", "pancard_no")) member[key] = f[key] ?: ""
                answer("Profile updated")
            }
        },
        "updateMemberPicture" to { f ->
            withMember(f) { member ->
                member["member_img"] = f["photo"] ?: ""
                answer("Picture updated")
            }
        },
        "getComissionList" to { f -> answer("Commissions", "commission_data" to ownedBy(state.commissions, f)) },
        "getMemberFundRequestList" to { f -> answer("Fund requests", "fund_data" to ownedBy(state.fund_requests, f)) },
        "getDownLineList" to { f ->
            answer("Downline", "downline_data" to downline(f["member_id"]).map {
                mapOf(
                    "member_id" to it["member_id"], "member_name" to it["member_name"],
                    "mobile_no" to it["mobile_no"], "downline_no" to downline(it["member_id"]).size.toString()
                )
            })
        },
        "getMemberPin" to { f -> answer("Pins", "Pin_data" to ownedBy(state.pins, f)) },
        "generatePin" to { f ->
            withMember(f) { member ->
                val amount = f["pin_amount"]?.toDoubleOrNull()
                if (amount == null || amount <= 0) refuse("Invalid pin amount")
                else if (amount > money(member["wallet_balance"])) refuse("Insufficient balance in your wallet")
                else {
                    member["wallet_balance"] = format(money(member["wallet_balance"]) - amount)
                    var pin: String
                    do pin = (10000000 + random.nextInt(90000000)).toString() while (state.pins.any { it["pin"] == pin })
                    state.pins.add(
                        mutableMapOf(
                            "member_pin_id" to nextId(state.pins, "member_pin_id"), "member_id" to member["member_id"]!!,
                            "pin" to pin, "pin_amount" to format(amount), "pin_status" to "0"
                        )
                    )
                    answer("Pin $pin purchased")
                }
            }
        },
        "getProductLists" to { _ -> answer("Products", "product_data" to state.products.map(::withPictureUrl)) },
        "purchaseProduct" to { f -> withMember(f) { member -> purchase(member, f) } },
        "getOrderLists" to { f -> answer("Orders", "product_purchased" to ownedBy(state.purchases, f).map(::withPictureUrl)) }
    )

    /** By pin (type "2": an unused pin worth the package) or by gateway (type "1": its payment id). */
    private fun pay(member: Row, f: Map<String, String>): Map<String, Any?> {
        val price = money(packageOf(member)["package_price"])
        if (member["payment_status"] == "1") return refuse("The package is already paid")
        when (f["payment_type"]) {
            "2" -> {
                val pin = state.pins.find { it["pin"] == f["payment_no"] && it["pin_status"] == "0" }
                    ?: return refuse("Invalid or used pin")
                if (money(pin["pin_amount"]) < price) return refuse("This pin is worth less than the package")
                pin["pin_status"] = "1"
                pin["used_by"] = member["member_id"]!!
            }
            "1" -> state.payments.add(
                mutableMapOf("payment_no" to (f["payment_no"] ?: ""), "member_id" to member["member_id"]!!, "amount" to format(price), "php_insert" to now())
            )
            else -> return refuse("Unknown payment type")
        }
        member["payment_type"] = f["payment_type"]!!
        member["payment_no"] = f["payment_no"] ?: ""
        member["payment_amount"] = format(price)
        member["payment_status"] = "1"
        member(member["upline_member_id"])?.let { upline ->
            val commission = price * money(state.commission_percent) / 100
            upline["wallet_balance"] = format(money(upline["wallet_balance"]) + commission)
            state.commissions.add(
                mutableMapOf(
                    "member_commission_id" to nextId(state.commissions, "member_commission_id"), "member_id" to upline["member_id"]!!,
                    "commission_amount" to format(commission), "reference_member_name" to member["member_name"]!!, "php_insert" to now()
                )
            )
        }
        return answer("Payment successful: welcome")
    }

    /** From the wallet (type "2", paid at once) or by gateway (type "1", pending until the payment is confirmed). */
    private fun purchase(member: Row, f: Map<String, String>): Map<String, Any?> {
        val product = state.products.find { it["product_id"] == f["product_id"] } ?: return refuse("No such product")
        val quantity = f["product_quantity"]?.toIntOrNull() ?: 0
        if (quantity < 1) return refuse("Invalid quantity")
        val total = money(product["product_price"]) * quantity
        val status = when (f["payment_type"]) {
            "2" -> {
                if (total > money(member["wallet_balance"])) return refuse("Insufficient balance in your wallet")
                member["wallet_balance"] = format(money(member["wallet_balance"]) - total)
                "1"
            }
            "1" -> "0"
            else -> return refuse("Unknown payment type")
        }
        val order: Row = LinkedHashMap(product)
        order["member_id"] = member["member_id"]!!
        order["product_quantity"] = quantity.toString()
        order["total_amount"] = format(total)
        order["payment_type"] = f["payment_type"]!!
        order["status"] = status
        order["purchase_datetime"] = now()
        state.purchases.add(order)
        return answer("Order placed for ${product["product_name"]}")
    }

    private fun member(id: String?) = state.members.find { it["member_id"] == id }

    private fun memberByMobile(mobile: String?) = state.members.find { it["mobile_no"] == mobile }

    private fun downline(id: String?) = state.members.filter { it["upline_member_id"] == id }

    private fun packageOf(member: Row): Map<String, String> =
        state.packages.find { it["package_id"] == member["package_id"] } ?: state.packages.first()

    private fun ownedBy(rows: List<Row>, f: Map<String, String>) = rows.filter { it["member_id"] == f["member_id"] }

    private fun withMember(f: Map<String, String>, action: (Row) -> Map<String, Any?>) =
        member(f["member_id"])?.let(action) ?: refuse("No such member")

    /** The member as the app reads it: without the password, with its package price and upline. */
    private fun view(member: Row): Map<String, String> {
        val upline = member(member["upline_member_id"])
        return member.filterKeys { it != "password" } + mapOf(
            "package_price" to (packageOf(member)["package_price"] ?: ""),
            "upline_name" to (upline?.get("member_name") ?: ""), "upline_email" to (upline?.get("email") ?: ""),
            "upline_mobile" to (upline?.get("mobile_no") ?: ""), "upline_img" to (upline?.get("member_img") ?: "")
        )
    }

    /** A product's picture, given in the data file as a path under pictures/, as a URL. */
    private fun withPictureUrl(row: Row): Map<String, String> {
        val picture = row["product_img"] ?: ""
        return if (picture.isEmpty() || picture.startsWith("http")) row else row + ("product_img" to base + picture)
    }

    private fun nextId(rows: List<Row>, key: String) =
        ((rows.mapNotNull { it[key]?.toIntOrNull() }.maxOrNull() ?: 0) + 1).toString()

    private fun answer(msg: String, vararg data: Pair<String, Any?>) = mapOf("status" to "1", "msg" to msg) + data

    private fun refuse(msg: String) = mapOf("status" to "0", "msg" to msg)

    private fun money(value: String?) = value?.toDoubleOrNull() ?: 0.0

    private fun format(amount: Double) =
        if (amount == Math.floor(amount)) amount.toLong().toString() else String.format(Locale.ROOT, "%.2f", amount)

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
        .apply { timeZone = TimeZone.getTimeZone("GMT") }.format(Date())

    companion object {
        const val DEFAULT_PORT = 8085
        val DEFAULT_DATA = File("stubs/server/data.json")
        private val REGISTER_FIELDS = listOf(
            "member_name", "mobile_no", "email", "password", "city", "state", "address", "pancard_no", "aadhaar_no",
            "bank_account_no", "ifsc_code", "account_holder_name", "bank_name", "package_id"
        )

        /** Arguments: the port (default 8085, where the app's base URL setting points), the data file. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.getOrNull(0)?.toInt() ?: DEFAULT_PORT
            val data = args.getOrNull(1)?.let { File(it) } ?: DEFAULT_DATA
            ApiStandIn(data, port).start()
            println("API stand-in listening on http://localhost:$port/ with $data")
        }
    }
}
